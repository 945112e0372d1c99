package com.lorsatia.util.dita_a;

import com.lorsatia.dita_d.ProviderFactory;
import com.lorsatia.dita_e.DitaFailure;
import com.saxonica.config.ProfessionalConfiguration;

import java.io.StringReader;

import javax.xml.transform.URIResolver;
import javax.xml.transform.sax.SAXSource;

import net.sf.saxon.Configuration;
import net.sf.saxon.s9api.Processor;
import net.sf.saxon.s9api.SaxonApiException;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.XMLReader;

/**
 * Provide configured XMLReaders and a SAX Saxon Processor for use in LorsaTia libraries and APIs.
 */
public class XmlFactory {
	
	private static final String SOURCE_PARSER_CLASS = xorKey(toChars(""));
	private static final String FEATURE_NAMESPACE_PREFIXES = xorKey(toChars(""));
	private static final String FEATURE_NAMESPACES = xorKey(toChars(""));
	private static final String CONFIGURATION_XML = xorKey(toChars(""));
	private static final String FEATURE_EXTERNAL_PARAMETER_ENTITIES = xorKey(toChars(""));
	private static final String FEATURE_EXTERNAL_GENERAL_ENTITIES = xorKey(toChars(""));
	public static int parseCount;
						
	private static ClassLoader classLoader; // only loaded when necessary

	/**
	 * Default messages
	 */
	private static final String[] MESSAGES = {
		  // 0 
		  xorKey(toChars("")),
		  // 1
		  xorKey(toChars(""))
	};

	protected XmlFactory() {
	}
		
	/**
	 * Creates a new {@code XMLReader} for use in Lorsatia libraries.
	 * <p/>
	 * The configured {@code XMLReader} has a configured {@code EntityResolver}.
	 * <p/> 
	 * @param resolver the {@code EntityResolver} to use
	 * @return a configured reader
	 * @throws DitaFailure
	 * @throws SAXNotSupportedException
	 * @throws SAXNotRecognizedException
	 */
	public static XMLReader createReader(EntityResolver resolver) throws DitaFailure,
			SAXNotRecognizedException, SAXNotSupportedException {
		return createReader(resolver, true);
	}

	/**
	 * Creates a new {@code XMLReader} for use in Lorsatia libraries.
	 * <p/>
	 * The configured {@code XMLReader} has a configured {@code EntityResolver}.
	 * <p/> 
	 * @param resolver the {@code EntityResolver} to use
	 * @param parseExternalEntities set to "false" if external entities are not
     *                              to be parsed (resolved)
	 * @return a configured reader
	 * @throws DitaFailure
	 * @throws SAXNotSupportedException
	 * @throws SAXNotRecognizedException
	 */
	public static XMLReader createReader(EntityResolver resolver, boolean parseExternalEntities)
			throws DitaFailure, SAXNotRecognizedException, SAXNotSupportedException {
		final XMLReader xmlReader = ProviderFactory.create().newXmlReader(false);
		xmlReader.setEntityResolver(resolver);
		xmlReader.setFeature(FEATURE_NAMESPACES, true);
		xmlReader.setFeature(FEATURE_NAMESPACE_PREFIXES, false);
		if(!parseExternalEntities) {
			xmlReader.setFeature(FEATURE_EXTERNAL_GENERAL_ENTITIES, false);
			xmlReader.setFeature(FEATURE_EXTERNAL_PARAMETER_ENTITIES, false);
		}
		return xmlReader;
	}

	/**
	 * Creates a Saxon {@code Processor} using the given {@code URIResolver}.
	 * @param resolver
	 * @return A new {@code Saxon Processor}.
	 * @throws DitaFailure
	 */
	public static Processor createProcessor(final URIResolver resolver) throws DitaFailure {
		final Processor processor;
		final Configuration saxonConfig;
		final com.lorsatia.dita_d.FactoryProvider provider = ProviderFactory.create();
		try {
			final SAXSource configSource = new SAXSource(provider.newXmlReader(), 
					new InputSource(new StringReader(CONFIGURATION_XML)));
			processor = new Processor(configSource);
			saxonConfig = processor.getUnderlyingConfiguration();
			saxonConfig.setProcessor(processor);
			if (!(saxonConfig instanceof ProfessionalConfiguration)) {
				throw new com.lorsatia.dita_b.WrappedError(MESSAGES[0]);
			} 
			ProfessionalConfiguration proConfig = (ProfessionalConfiguration) saxonConfig;
			com.lorsatia.util.LicenseLoader.supplyLicense(proConfig);
			
			if (!provider.isBundled()) {
				saxonConfig.setStyleParserClass(SOURCE_PARSER_CLASS);
				saxonConfig.setSourceParserClass(SOURCE_PARSER_CLASS);
			
				if (provider.isRuntimeLookup()) {
					if (classLoader == null){
						classLoader = new XmlFactory().getClass().getClassLoader();
					}				
					saxonConfig.getDynamicLoader().setClassLoader(classLoader);
				}
			} 
			saxonConfig.setURIResolver(resolver);
		} catch (SaxonApiException e) {
			throw new com.lorsatia.dita_b.WrappedError(MESSAGES[1], e);
		}
		return processor;
	}
	private static char[] toChars(String v) {
		char[] chars = v.toCharArray(); 
		if (chars.length == 1) {
			chars[0] ^= 32;
		}
		return chars;
	}
	private static String xorKey(char[] chars) {
		for (int x = 0 , l = chars.length; l > x; x++) {
			char m;
			switch (x%5) {
				case 0:m='\u0003';break;
				case 1:m='T';break;
				case 2:m='2';break;
				case 3:m='k';break;
				default:m=' ';break;
			}
			chars[x] = (char) (chars[x] ^ m);
		}
		return new String(chars).intern();
	}

	
}
