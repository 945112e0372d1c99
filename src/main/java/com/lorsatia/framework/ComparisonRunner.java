package com.lorsatia.framework;

import com.lorsatia.framework.exception.FrameworkException;
import com.lorsatia.framework.parameters.Parameter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.Map;

import javax.xml.transform.stream.StreamResult;

import org.xml.sax.InputSource;

public abstract class ComparisonRunner extends PipelineRunner {

	public ComparisonRunner(Pipeline pipeline, Map<Parameter<?>, Object> overrides) {
		super(pipeline, overrides);
	}

	public abstract void compare(InputSource oldSource, InputSource newSource, StreamResult output)
			throws FrameworkException;
	
	/**
	 * This method compares the two sources using the pipeline and sends the output to the given Writer.
	 * 
	 * @param oldInputSource The reader for the old document
	 * @param oldInputSourceSystemId The system id for the old document
	 * @param newInputSource The reader for the new document
	 * @param newInputSourceSystemId The system id for the new document
	 * @param writer The destination for the result of the comparison
	 * @throws FrameworkException If an error occurs during the comparison
	 */
	@Deprecated
	public void compare(Reader oldInputSource, String oldInputSourceSystemId, Reader newInputSource, String newInputSourceSystemId, Writer writer) throws FrameworkException {
		InputSource oldIS = new InputSource(oldInputSource);
		InputSource newIS = new InputSource(newInputSource);
		oldIS.setSystemId(oldInputSourceSystemId);
		newIS.setSystemId(newInputSourceSystemId);
		compare(oldIS, newIS, new StreamResult(writer));
	}

	/**
	 * This method compares the two files using the pipeline and writes the output to the given file.
	 * 
	 * @param oldFile The file for the old document, passed first to the comparison
	 * @param newFile The file for the new document, passed second to the comparison
	 * @param output The file receiving the result of the comparison
	 * @return the output file
	 * @throws FrameworkException If an error occurs during the comparison
	 * @throws FileNotFoundException If an input file cannot be opened or the output file cannot be created
	 */
	public File compare(File oldFile, File newFile, File output) throws FrameworkException, FileNotFoundException {
		try (FileInputStream oldStream = new FileInputStream(oldFile); FileInputStream newStream = new FileInputStream(newFile);
				FileOutputStream outputStream = new FileOutputStream(output)) {
			InputSource isOld = new InputSource(oldStream);
			isOld.setSystemId(oldFile.toURI().toString());
			InputSource isNew = new InputSource(newStream);
			isNew.setSystemId(newFile.toURI().toString());
			compare(isOld, isNew, new StreamResult(outputStream));
		} catch (FileNotFoundException e) {
			throw e;
		} catch (IOException e) {
			throw new FrameworkException(e.getMessage(), e);
		}
		return output;
	}
}
