/*
 * Compares two XML sources. Each input is read on its own thread and the two root elements must
 * share an expanded name; the trees are then either marked equal or paired through TreeAligner
 * into a ComparisonResult, which is written to the caller's Result. Boolean features and a
 * comparison-level property are kept in fields until compare or isEqual copies them into a fresh
 * ComparisonContext, so settings must be made before those calls. Both entry points are
 * synchronized because each replaces the shared context, sourceOne and sourceTwo. Before
 * comparing, metadata is fetched from the loader, whose failures become this package's exceptions,
 * and the class's signers may be checked against a certificate built in verify.
 */
package com.lorsatia.dita_b;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.HashMap;
import java.util.Map;

import javax.xml.transform.Result;
import javax.xml.transform.Source;

import org.xml.sax.SAXException;
import org.xml.sax.SAXNotSupportedException;

/**
 * Settings live in instance fields and affect only comparisons started after they change, because
 * compare and isEqual read them when they begin.
 */
class DitaXmlComparator extends XmlComparator {

	/**
	 * Filled once in the static initializer and used for exception messages, feature keys and the
	 * certificate text pieces in verify. The instance field initializers below read it safely,
	 * because instance initializers run only after class initialization is complete.
	 */
	private static final String[] STRINGS;


	/**
	 * Read only after both input threads have joined in runComparison; compare and isEqual then
	 * take the root elements from these two.
	 */
	com.lorsatia.dita_h.DitaProcessor sourceOne;
	com.lorsatia.dita_h.DitaProcessor sourceTwo;
	/**
	 * Holds the result of the latest compare call, which is filled and written before that call
	 * returns.
	 */
	private com.lorsatia.dita_h.ComparisonResult resultsHolder;

	/**
	 * Replaced at the start of each compare or isEqual call. runComparison, processInput and
	 * buildMeta all use it, so they must run only after that replacement.
	 */
	com.lorsatia.dita_h.ComparisonContext context = null;
	/**
	 * If this is still null when a comparison starts, a ThrowingErrorHandler is installed through
	 * setErrorHandler and stays in place for later calls.
	 */
	ErrorHandler errorHandler;

	private com.lorsatia.dita_d.Config config = new com.lorsatia.dita_d.Config(com.lorsatia.dita_d.Config.getSystemConfig());
	private com.lorsatia.dita_a.dita_i loader;

	/**
	 * Only option1 takes its default from the configuration; the other options start from fixed
	 * values. Each optionN is read and written by setFeature and getFeature through the keyN
	 * declared after it.
	 */
	private boolean option1 = config.getBoolean(STRINGS[33]);
	private final String key1 = STRINGS[25];
	private boolean option2 = false;
	private final String key2 = STRINGS[21];
	private boolean option3 = true;
	private final String key3 = STRINGS[30];
	private boolean option4 = false;
	private final String key4 = STRINGS[23];
	private boolean option5 = false;
	private final String key5 = STRINGS[24];
	private boolean option6 = true;
	private final String key6 = STRINGS[28];
	private boolean option7 = false;
	private final String key7 = STRINGS[27];
	private boolean option8 = false;
	private final String key8 = STRINGS[26];
	private boolean option9 = false;
	private final String key9 = STRINGS[29];
	private boolean option10 = false;
	private final String key10 = STRINGS[31];
	private boolean option11 = false;
	private final String key11 = STRINGS[22];
	private boolean ignoreWhitespace = false;
	/**
	 * Unlike key1 to key11, which are per-instance copies of STRINGS entries, this key and keyC to
	 * keyK are static and computed while the class initializes.
	 */
	private final static String ignoreWhitespaceKey = DitaXmlComparator.charsToString(DitaXmlComparator.strToChars(""));
	private boolean option13 = true;
	private final static String keyC = DitaXmlComparator.charsToString(DitaXmlComparator.strToChars(""));
	private final static String keyD = DitaXmlComparator.charsToString(DitaXmlComparator.strToChars(""));
	private boolean option14 = true;
	private final static String keyE = DitaXmlComparator.charsToString(DitaXmlComparator.strToChars(""));
	private final static String keyF = DitaXmlComparator.charsToString(DitaXmlComparator.strToChars(""));
	/**
	 * setProperty with levelKey switches this between dita_b and dita_c; compare copies it into
	 * the context options.
	 */
	private com.lorsatia.dita_h.ComparisonLevel level = com.lorsatia.dita_h.ComparisonLevel.dita_c;
	private final static String keyG = DitaXmlComparator.charsToString(DitaXmlComparator.strToChars(""));
	private final static String keyH = DitaXmlComparator.charsToString(DitaXmlComparator.strToChars(""));
	final Map<String, Object> properties = new HashMap<String, Object>();
	private final static String levelKey = DitaXmlComparator.charsToString(DitaXmlComparator.strToChars(""));
	private final static String keyJ = DitaXmlComparator.charsToString(DitaXmlComparator.strToChars(""));
	private final static String keyK = DitaXmlComparator.charsToString(DitaXmlComparator.strToChars(""));

	/**
	 * When set, compare wraps it in a Heartbeat that is passed to the tree comparison; isEqual
	 * passes null instead.
	 */
	private Action listener;
	/**
	 * compare skips the signer check when the metadata's dita_g() equals this value.
	 */
	private final static String keyL = new com.lorsatia.dita_a.dita_n(new long[]{-19976727539354778L, 4608175699524244659L, 1633620030056688952L}).toString();
	/**
	 * keyM, keyN and keyO are the WrappedError messages that verify throws for a certificate parse
	 * failure, an unsupported encoding and a missing matching signer.
	 */
	private final static String keyM = new com.lorsatia.dita_a.dita_n(new long[]{}).toString();
	private final static String keyN = new com.lorsatia.dita_a.dita_n(new long[]{}).toString();
	private final static String keyO = new com.lorsatia.dita_a.dita_n(new long[]{}).toString();

	static {
		// Every index from 0 to 35 is assigned below before the array is published to STRINGS.
		final String[] strings = new String[36];
		strings[15] = DitaXmlComparator.charsToString(DitaXmlComparator.strToChars(""));
		strings[25] = DitaXmlComparator.charsToString(DitaXmlComparator.strToChars(""));
		strings[21] = DitaXmlComparator.charsToString(DitaXmlComparator.strToChars(""));
		strings[30] = DitaXmlComparator.charsToString(DitaXmlComparator.strToChars(""));
		strings[23] = DitaXmlComparator.charsToString(DitaXmlComparator.strToChars(""));
		strings[24] = DitaXmlComparator.charsToString(DitaXmlComparator.strToChars(""));
		strings[20] = DitaXmlComparator.charsToString(DitaXmlComparator.strToChars(""));
		strings[34] = DitaXmlComparator.charsToString(DitaXmlComparator.strToChars(""));
		strings[35] = DitaXmlComparator.charsToString(DitaXmlComparator.strToChars(""));
		strings[28] = DitaXmlComparator.charsToString(DitaXmlComparator.strToChars(""));
		strings[27] = DitaXmlComparator.charsToString(DitaXmlComparator.strToChars(""));
		strings[26] = DitaXmlComparator.charsToString(DitaXmlComparator.strToChars(""));
		strings[29] = DitaXmlComparator.charsToString(DitaXmlComparator.strToChars(""));
		strings[18] = DitaXmlComparator.charsToString(DitaXmlComparator.strToChars(""));
		strings[31] = DitaXmlComparator.charsToString(DitaXmlComparator.strToChars(""));
		strings[17] = DitaXmlComparator.charsToString(DitaXmlComparator.strToChars(""));
		strings[14] = DitaXmlComparator.charsToString(DitaXmlComparator.strToChars(""));
		strings[16] = DitaXmlComparator.charsToString(DitaXmlComparator.strToChars(""));
		strings[19] = DitaXmlComparator.charsToString(DitaXmlComparator.strToChars(""));
		strings[22] = DitaXmlComparator.charsToString(DitaXmlComparator.strToChars(""));
		strings[13] = DitaXmlComparator.charsToString(DitaXmlComparator.strToChars(""));
		strings[10] = DitaXmlComparator.charsToString(DitaXmlComparator.strToChars(""));
		strings[5] = DitaXmlComparator.charsToString(DitaXmlComparator.strToChars(""));
		strings[3] = DitaXmlComparator.charsToString(DitaXmlComparator.strToChars(""));
		strings[33] = DitaXmlComparator.charsToString(DitaXmlComparator.strToChars(""));
		strings[12] = DitaXmlComparator.charsToString(DitaXmlComparator.strToChars(""));
		strings[11] = DitaXmlComparator.charsToString(DitaXmlComparator.strToChars(""));
		strings[8] = DitaXmlComparator.charsToString(DitaXmlComparator.strToChars(""));
		strings[1] = DitaXmlComparator.charsToString(DitaXmlComparator.strToChars(""));
		strings[7] = DitaXmlComparator.charsToString(DitaXmlComparator.strToChars(""));
		strings[0] = DitaXmlComparator.charsToString(DitaXmlComparator.strToChars(""));
		strings[2] = DitaXmlComparator.charsToString(DitaXmlComparator.strToChars(""));
		strings[9] = DitaXmlComparator.charsToString(DitaXmlComparator.strToChars(""));
		strings[4] = DitaXmlComparator.charsToString(DitaXmlComparator.strToChars(""));
		strings[6] = DitaXmlComparator.charsToString(DitaXmlComparator.strToChars(""));
		strings[32] = DitaXmlComparator.charsToString(DitaXmlComparator.strToChars(""));
		STRINGS = strings;
	}

	/**
	 * Creates the loader over a new dita_l; every setting keeps its field default until it is
	 * changed.
	 */
	DitaXmlComparator() {
		this.loader = new com.lorsatia.dita_a.dita_i(new com.lorsatia.dita_a.dita_l());
	}

	// Returns the error handler
	@Override
	public ErrorHandler getErrorHandler() {
		return errorHandler;
	}

	// Sets the error handler
	@Override
	public void setErrorHandler(ErrorHandler errorHandler) {
		this.errorHandler = errorHandler;
	}

	// Sets a boolean feature by name
	@Override
	public void setFeature(String key, boolean value) throws UnsupportedSettingException {

		// A null key is rejected before any equals call, so no NullPointerException can come from
		// the chain below. Keys are tested in a fixed order and the first match wins; an unknown
		// key raises UnsupportedSettingException. The value is only stored here and takes effect
		// at the next compare or isEqual.
		if (key == null) {
			throw new IllegalArgumentException(STRINGS[15]);
		} else if (key.equals(key1)) {
			option1 = value;
		} else if (key.equals(key2)) {
			option2 = value;
		} else if (key.equals(key3)) {
			option3 = value;
		} else if (key.equals(key4)) {
			option4 = value;
		} else if (key.equals(key5)) {
			option5 = value;
		} else if (key.equals(ignoreWhitespaceKey)) {

			ignoreWhitespace = value;
		} else if (key.equals(keyC)) {

			// keyC can only be set to true, matching getFeature, which always reports true for it;
			// the exception message ends with the key.
			if (!value) throw new UnsupportedSettingException(new SAXNotSupportedException(STRINGS[35] + key));
		} else if (key.equals(keyD)) {

			// keyD is the reverse case: only false is accepted, and getFeature always reports
			// false for it.
			if (value) throw new UnsupportedSettingException(new SAXNotSupportedException(STRINGS[34] + key));
		} else if (key.equals(keyE)) {
			option13 = value;
		} else if (key.equals(keyF)) {

			option14 = value;
		} else if (key.equals(key6)) {
			option6 = value;
		} else if (key.equals(key7)) {
			option7 = value;
		} else if (key.equals(key8)) {
			option8 = value;
		} else if (key.equals(key9)) {
			option9 = value;
		} else if (key.equals(key10)) {
			option10 = value;
		} else if (key.equals(key11)) {
			option11 = value;
		} else {
			throw new UnsupportedSettingException(STRINGS[20]);
		}
	}

	// Returns a boolean feature by name
	@Override
	public boolean getFeature(String key) throws UnsupportedSettingException {

		// Uses the same key order as setFeature, so each key reads the field that setFeature
		// writes.
		if (key == null) {
			throw new IllegalArgumentException(STRINGS[15]);
		} else if (key.equals(key1)) {
			return option1;
		} else if (key.equals(key2)) {
			return option2;
		} else if (key.equals(key3)) {
			return option3;
		} else if (key.equals(key4)) {
			return option4;
		} else if (key.equals(key5)) {
			return option5;
		} else if (key.equals(ignoreWhitespaceKey)) {

			return ignoreWhitespace;
		} else if (key.equals(keyC)) {

			return true;
		} else if (key.equals(keyD)) {

			return false;
		} else if (key.equals(keyE)) {
			return option13;
		} else if (key.equals(keyF)) {

			return option14;
		} else if (key.equals(key6)) {
			return option6;
		} else if (key.equals(key7)) {
			return option7;
		} else if (key.equals(key8)) {
			return option8;
		} else if (key.equals(key9)) {
			return option9;
		} else if (key.equals(key10)) {
			return option10;
		} else if (key.equals(key11)) {
			return option11;
		} else {
			throw new UnsupportedSettingException(STRINGS[20]);
		}
	}

	// Sets a property by name; unknown names are stored in the property map
	@Override
	public void setProperty(String key, Object value) throws UnsupportedSettingException {

		// levelKey needs a String that matches keyJ or keyK ignoring case; anything else raises
		// UnsupportedSettingException. keyG and keyH are accepted and have no effect. Any other
		// key is put into properties, replacing an earlier value stored under the same key.
		if (key == null) {
			throw new IllegalArgumentException(STRINGS[15]);
		} else if (key.equals(levelKey)) {
			// A null value also fails here, because instanceof is false for null.
			if (!(value  instanceof String)) throw new UnsupportedSettingException(STRINGS[18] + key
					+ STRINGS[17]);
			String levelName = (String) value;
			if (levelName.equalsIgnoreCase(keyJ)) {
				level = com.lorsatia.dita_h.ComparisonLevel.dita_b;
			} else if (levelName.equalsIgnoreCase(keyK)) {
				level = com.lorsatia.dita_h.ComparisonLevel.dita_c;
			} else {
				throw new UnsupportedSettingException(STRINGS[16] + value + STRINGS[19] + key + STRINGS[17]);
			}
		} else if (key.equals(keyG)) {
			return;
		} else if (key.equals(keyH)) {} else {
			properties.put(key, value);
		}
	}

	// Returns a property by name
	@Override
	public Object getProperty(String key) throws UnsupportedSettingException {

		// Only levelKey is answered, as level.toString(). Every other key raises
		// UnsupportedSettingException, including keys that setProperty stored in properties.
		if (key == null) {
			throw new IllegalArgumentException(STRINGS[15]);
		} else if (key.equals(levelKey)) {
			return level.toString();
		} else {
			throw new UnsupportedSettingException(STRINGS[14]);
		}
	}

	// Loads the licence key
	@Override
	public void dita_a(long[] key) throws dita_bb, dita_t,
			dita_y, dita_w, dita_x, dita_v, dita_u {
		// Each loader exception type is mapped to a counterpart in this package, passing on the
		// same accessor values; a SecurityException is wrapped whole. No error handler is told
		// here, unlike in buildMeta.
		try {
			loader.dita_a(key);
		} catch (com.lorsatia.dita_a.dita_f e) {
			throw new dita_bb(e.dita_b(), e.dita_a());
		} catch (com.lorsatia.dita_a.dita_b e) {
			throw new dita_t(e.dita_b(), e.dita_a());
		} catch (SecurityException e) {
			throw new dita_y(e);
		} catch (com.lorsatia.dita_a.dita_d e) {
			throw new dita_w(e.dita_a());
		} catch (com.lorsatia.dita_a.dita_e e) {
			throw new dita_x(e.dita_a());
		} catch (com.lorsatia.dita_a.dita_c e) {
			throw new dita_u(e.dita_a(), e.dita_b());
		} catch (com.lorsatia.dita_a.dita_a e) {
			throw new dita_v(e.getMessage());
		}
	}

	// Sets the listener
	@Override
	public void setHeartbeatListener(Action listener) {
		this.listener = listener;
	}

	private void runComparison(Source source1, Source source2, final int licenseLevel) throws DitaException {
		// Uses doSmartSplit true, which rejects delta inputs; compare takes this path, while
		// isEqual calls the four-argument form with false.
		runComparison(source1, source2, licenseLevel, true);
	}

	// Reads both inputs on separate threads, then checks that they are compatible
	private void runComparison(Source source1, Source source2, final int licenseLevel, final boolean doSmartSplit) throws DitaException {

		// Each thread gets its own ErrorHolder, so a failure on one input cannot overwrite the
		// other's.
		final ErrorHolder errors1 = new ErrorHolder(this);
		final ErrorHolder errors2 = new ErrorHolder(this);

		Thread t1 = new FirstInputThread(this, source1, licenseLevel, doSmartSplit, errors1);
		Thread t2 = new SecondInputThread(this, source2, licenseLevel, doSmartSplit, errors2);
		t1.start();
		t2.start();

		try {
			// Both threads are already running, so joining them in turn waits only as long as the
			// slower one.
			t1.join();
			t2.join();
		} catch (InterruptedException e) {
			// The handler is told before the exception is thrown, matching the other failure paths
			// in this class.
			DitaException fe = new DitaException(STRINGS[32], e);
			errorHandler.recover(fe);
			throw fe;
		}

		// Failures are rethrown for the first input before the second, and exceptions before
		// errors. For example, if both inputs fail, only the first input's failure reaches the
		// caller.
		if (errors1.hasException()) throw wrapError(errors1.getException());
		if (errors1.hasError()) throw errors1.getError();
		if (errors2.hasException()) throw wrapError(errors2.getException());
		if (errors2.hasError()) throw errors2.getError();

		com.lorsatia.dita_h.TreeElement root1 = sourceOne.getRootElement();
		com.lorsatia.dita_h.TreeElement root2 = sourceTwo.getRootElement();

		// Only expanded names decide the match; the qualified names are passed along so the
		// exception can report both forms.
		if (!root1.getExpandedName().equals(root2.getExpandedName())) {
			RootElementMismatchException e = new RootElementMismatchException(root1.getQualifiedName(), root2.getQualifiedName(), root1.getExpandedName(), root2.getExpandedName());
			context.getErrorHandler().recover(e);
			throw e;
		}

		context.trimPools();
	}

	private DitaException wrapError(DitaException e) {
		// When the cause is a SAXException, its wrapped exception is made its cause so the chain
		// shows it. Throwable.initCause throws IllegalStateException if a cause is already set,
		// and that case is ignored, leaving the existing chain unchanged. The same exception
		// object is returned.
		if (e.getCause() instanceof SAXException) {
			SAXException se = (SAXException) e.getCause();
			try {
				se.initCause(se.getException());
			} catch (IllegalStateException ise) {}

		}
		return e;
	}

	private void processInput(com.lorsatia.dita_h.DitaProcessor input, boolean doSmartSplit) throws DitaException {
		// With doSmartSplit true, a delta input is reported to the context's handler and then
		// thrown before any preprocessing; with false, as in isEqual, it goes straight to
		// TreeAligner.preprocess.
		if (doSmartSplit && input.isDelta()) {
			DeltaInputException fe = new DeltaInputException(input.getRootElement().getQualifiedName(), input.getRootElement().getSourceSystemId());
			context.getErrorHandler().recover(fe);
			throw fe;
		}
		com.lorsatia.dita_h.TreeAligner.preprocess(context, input.getRootElement());
	}

	// Checks that the class is signed with the embedded certificate, if it is signed at all
	static void verify(Class cls) {
		// The pieces are joined in a fixed order with newline separators; reordering the STRINGS
		// indices changes the text that is parsed.
		final String certText = new com.lorsatia.dita_a.dita_n(new long[]{}).toString() + "\n"
				+ new com.lorsatia.dita_a.dita_n(new long[]{}).toString() + "\n" + DitaXmlComparator.STRINGS[11] + DitaXmlComparator.STRINGS[12] + DitaXmlComparator.STRINGS[9] + DitaXmlComparator.STRINGS[8]
						+ DitaXmlComparator.STRINGS[1] + DitaXmlComparator.STRINGS[6] + DitaXmlComparator.STRINGS[0] + DitaXmlComparator.STRINGS[2] + DitaXmlComparator.STRINGS[13]
								+ DitaXmlComparator.STRINGS[10] + DitaXmlComparator.STRINGS[5] + DitaXmlComparator.STRINGS[4] + DitaXmlComparator.STRINGS[7] + DitaXmlComparator.STRINGS[3] + new com.lorsatia.dita_a.dita_n(
										new long[]{}).toString() + "\n";

		Certificate certificate = null;

		// The certificate is parsed before the signers are looked at, so a parse failure throws
		// WrappedError(keyM) even for an unsigned class. An unknown encoding name throws
		// WrappedError(keyN).
		try {
			final com.lorsatia.dita_a.dita_n encodingName = new com.lorsatia.dita_a.dita_n(
					new long[]{-6736044214814814432L, -7667427594551088354L, 4272665083560088115L});
			final com.lorsatia.dita_a.dita_n factoryType = new com.lorsatia.dita_a.dita_n(
					new long[]{-607657025776379200L, 739745357670239124L});
			final BufferedInputStream stream = new BufferedInputStream(new ByteArrayInputStream(certText
					.getBytes(encodingName.toString())));
			certificate = CertificateFactory.getInstance(factoryType.toString()).generateCertificate(stream);
		} catch (CertificateException e) {
			throw new WrappedError(keyM);
		} catch (UnsupportedEncodingException e) {
			throw new WrappedError(keyN);
		}

		// Class.getSigners returns null for an unsigned class, which passes. A non-null array
		// passes only if one element equals the certificate, where Certificate.equals compares
		// encoded forms; an empty array falls through to the throw.
		Object[] certs = cls.getSigners();
		if (certs == null) {

			return; // Class is not signed, nothing to check
		} else {
			for (int i = 0; i < certs.length; i++) {
				if (certs[i].equals(certificate)) {
					return;
				}
			}
		}

		throw new WrappedError(keyO);
	}

	// Compares the two sources and writes the result
	@Override
	public synchronized void compare(Source source1, Source source2, Result result) throws DitaException {

		// Each call starts from a new context, so nothing from an earlier comparison carries over.
		// The three helper objects created next are not kept.
		context = new com.lorsatia.dita_h.ComparisonContext();
		new com.lorsatia.dita_h.TreeAligner();
		new com.lorsatia.dita_h.DeepEquality();
		new com.lorsatia.dita_h.LongestCommonSubsequence();

		// The options are reset and then set from this instance's fields, so the comparison
		// reflects the settings as they are when compare is called.
		context.getOptions().reset();
		context.getOptions().dita_a(option1);
		context.getOptions().dita_b(option3);
		context.getOptions().dita_c(option4);
		context.getOptions().dita_d(option5);
		context.getOptions().setIgnoreWhitespace(ignoreWhitespace);
		context.getOptions().setMapOptionalNamespaces(option13);
		context.getOptions().setLevel(level);
		context.getOptions().dita_l(option14);
		context.getOptions().dita_m(option6);
		context.getOptions().dita_o(option7);
		context.getOptions().dita_n(option8);
		context.getOptions().dita_h(option9);
		context.getOptions().dita_i(option10);
		context.getOptions().dita_j(option11);
		context.getPrefixTable().init();

		if (errorHandler == null) {
			// Installed on this instance, not only on the context, so later calls reuse it.
			setErrorHandler(new com.lorsatia.dita_e.ThrowingErrorHandler());
		}
		context.setErrorHandler(errorHandler);

		final com.lorsatia.dita_a.dita_m meta = this.buildMeta();

		// The signer check runs unless the metadata's dita_g() equals keyL; isEqual runs it every
		// time.
		if (!meta.dita_g().equals(keyL)) {
			verify(this.getClass());
		}

		// The metadata's dita_m() is passed as the license level to both input threads.
		runComparison(source1, source2, meta.dita_m());

		context.trimPools();

		resultsHolder = context.getResult();

		// Index 0 holds the first source and index 1 the second, matching the order of the
		// parameters.
		resultsHolder.setInput(0, sourceOne);
		resultsHolder.setInput(1, sourceTwo);
		resultsHolder.begin();

		com.lorsatia.dita_h.Heartbeat heartbeat = null;
		if (listener != null) {
			heartbeat = new com.lorsatia.dita_h.Heartbeat();
			heartbeat.setCallback(listener);
		}
		// A full equality test runs first; when it succeeds, the whole tree is recorded as equal
		// from the first root, and the more expensive pairTrees step is skipped.
		if (com.lorsatia.dita_h.TreeAligner.areEqual(false, false, false, sourceOne
				.getRootElement(), sourceTwo.getRootElement(), heartbeat)) {
			resultsHolder.setEqualTree(0, sourceOne.getRootElement());
		} else {
			com.lorsatia.dita_h.TreeAligner.pairTrees(context, sourceOne.getRootElement(),
					sourceTwo.getRootElement(), resultsHolder, heartbeat);
		}

		// Marked as ended before writing, so the result is complete when it is serialized.
		resultsHolder.setEnded(true);

		resultsHolder.write(result, errorHandler);
	}

	private com.lorsatia.dita_a.dita_m buildMeta() throws DitaException {
		// Needs context to be set already, because each loader failure is converted, passed to the
		// context's handler and then thrown. The dita_g case builds its exception from the
		// loader's own state rather than from the caught exception.
		try {
			return loader.dita_d();
		} catch (com.lorsatia.dita_a.dita_g e) {
			dita_ab fe = new dita_ab(loader.dita_a().dita_a());
			context.getErrorHandler().recover(fe);
			throw fe;
		} catch (com.lorsatia.dita_a.dita_f e) {
			dita_bb fe = new dita_bb(e.dita_b(), e.dita_a());
			context.getErrorHandler().recover(fe);
			throw fe;
		} catch (com.lorsatia.dita_a.dita_b e) {
			dita_t fe = new dita_t(e.dita_b(), e.dita_a());
			context.getErrorHandler().recover(fe);
			throw fe;
		} catch (SecurityException e) {
			dita_y fe = new dita_y(e);
			context.getErrorHandler().recover(fe);
			throw fe;
		} catch (com.lorsatia.dita_a.dita_d e) {
			dita_w fe = new dita_w(e.dita_a());
			context.getErrorHandler().recover(fe);
			throw fe;
		} catch (com.lorsatia.dita_a.dita_e e) {
			dita_x fe = new dita_x(e.dita_a());
			context.getErrorHandler().recover(fe);
			throw fe;
		} catch (com.lorsatia.dita_a.dita_a e) {
			dita_v fe = new dita_v(e.getMessage());
			context.getErrorHandler().recover(fe);
			throw fe;
		}
	}

	// Returns whether the two sources are equal
	@Override
	public synchronized boolean isEqual(Source inputA, Source inputB)
			throws DitaException {

		// Unlike compare, the signer check runs every time and before any options are set. Only
		// option1, option3, option4, option5 and namespace mapping are applied here.
		context = new com.lorsatia.dita_h.ComparisonContext();
		new com.lorsatia.dita_h.TreeAligner();
		new com.lorsatia.dita_h.DeepEquality();
		new com.lorsatia.dita_h.LongestCommonSubsequence();

		verify(this.getClass());

		context.getOptions().reset();
		context.getOptions().dita_a(option1);
		context.getOptions().dita_b(option3);
		context.getOptions().dita_c(option4);
		context.getOptions().dita_d(option5);
		context.getOptions().setMapOptionalNamespaces(option13);
		context.getPrefixTable().init();

		if (errorHandler == null) {
			setErrorHandler(new com.lorsatia.dita_e.ThrowingErrorHandler());
		}
		context.setErrorHandler(errorHandler);

		final com.lorsatia.dita_a.dita_m meta = this.buildMeta();

		// doSmartSplit is false, so delta inputs are accepted. No result is written, and no
		// heartbeat reaches the listener.
		runComparison(inputA, inputB, meta.dita_m(), false);

		return com.lorsatia.dita_h.TreeAligner.areEqual(false, false, false, sourceOne
				.getRootElement(), sourceTwo.getRootElement(), null);

	}

	// Gives the input threads access to processInput
	static void processInput(DitaXmlComparator comparator, com.lorsatia.dita_h.DitaProcessor input, boolean doSmartSplit) throws DitaException {
		// The instance method is private, so this static package-level method forwards to it for
		// callers holding a comparator reference.
		comparator.processInput(input, doSmartSplit);
	}

	private static char[] strToChars(String inStr) {
		// toCharArray returns a new array, so the caller's string is never changed. Only a
		// one-character input is altered, by XOR with 0x39; empty or longer input passes through
		// unchanged.
		char[] p = inStr.toCharArray();
		if (p.length == 1) {
			p[0] = (char) (p[0] ^ 0x39);
		}
		return p;
	}

	/**
	 * Each character is XORed in place with a key that cycles by index mod 5; for example, index 7
	 * gives 7 % 5 = 2 and key 23, and index 4 gives 57. For a one-character string coming from
	 * strToChars, the two steps combine to 57 ^ 75 = 114. Because XOR undoes itself, running the
	 * same pass twice restores the input. The argument array is modified, and the result is
	 * interned, so equal results share one instance.
	 */
	private static String charsToString(char[] inArray) {
		char[] ar = inArray;
		for (int i = 0, len = ar.length; i < len; i++) {
			int x;
			switch (i % 5) {
			case 0:
				x = 75;
				break;
			case 1:
				x = 15;
				break;
			case 2:
				x = 23;
				break;
			case 3:
				x = 72;
				break;
			default:
				x = 57;
			}
			ar[i] = (char) (ar[i] ^ x);
		}
		return (new String(ar)).intern();
	}
}
