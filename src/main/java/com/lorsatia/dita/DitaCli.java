/*
 * Command-line entry point that turns its arguments into one of three modes and runs it: a license
 * check, a listing of accepted parameters, or a compare of DITA topics or maps. run prints a
 * header, then dispatch picks the mode from the first argument, splits the rest into file
 * arguments and key=value options, and checks them, exiting with status 1 on any error. For
 * compare, collectArgsCheck must fill the boolean and string parameter maps before parseParams
 * checks options against them; the accepted values then reach the compare object through
 * applyParams. All user-facing text comes from the STRINGS table built at class load.
 */
package com.lorsatia.dita;

import com.lorsatia.cores9api.LicenseRefusedException;
import com.lorsatia.cores9api.EngineDescriptor;
import com.lorsatia.dita.dita_c.DitaType;
import com.lorsatia.dita_a.dita_i;
import com.lorsatia.dita_a.dita_l;
import com.lorsatia.dita_d.ProviderFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.saxon.s9api.SaxonApiException;

import org.xml.sax.InputSource;

class DitaCli {

	// /////////////////////////////////////////////////////////////////////////
	//                                Variables
	// /////////////////////////////////////////////////////////////////////////

	private boolean printStackTraces = false;
	/**
	 * Defaults to License, so a run with no arguments prints usage in dispatch and then still
	 * performs the license check.
	 */
	private CliMode mode = CliMode.License;
	private ConfigProperties config = ConfigProperties.getSystemConfig();

	/**
	 * Positional arguments after the command, in order: index 0 is the DITA type word, indices 1
	 * and 2 are the input files, and index 3 is the output file or, for maps, the in-place marker.
	 */
	private List<String> fileArgs = new ArrayList<String>();
	/**
	 * Arguments containing '=', kept raw until parseParams splits and validates them.
	 */
	private List<String> optionArgs = new ArrayList<String>();

	private DitaType ditaType;
	/**
	 * Set only for maps when the fourth file argument equals STRINGS[28]; it selects
	 * runMapCompareInPlace over runMapCompare.
	 */
	private boolean inPlace = false;

	/**
	 * Stay null until collectArgsCheck runs, so parseParams must not be called before it.
	 */
	private Map<String, Boolean> booleanParams = null;
	private Map<String, String> stringParams = null;
	/**
	 * Holds only options that passed validation; applyParams copies every entry into the compare
	 * object.
	 */
	private Map<String, String> paramValues = new HashMap<String, String>();

	// /////////////////////////////////////////////////////////////////////////
	//                                Constants
	// /////////////////////////////////////////////////////////////////////////

	private static final String LICENSE_COMMAND;
	private static final String DESCRIBE_COMMAND;
	private static final String COMPARE_COMMAND;
	private static final String[] STRINGS;

	// All messages are stored encoded and decoded once at class load
	static {
		// Indices 0 to 48 are all filled below; the three command words are kept apart so dispatch
		// can compare the lowercased first argument against them.
		String[] strings = new String[49];
		LICENSE_COMMAND = decode(toChars(""));
		DESCRIBE_COMMAND = decode(toChars(""));
		COMPARE_COMMAND = decode(toChars(""));
		strings[0] = decode(toChars(""));
		strings[1] = decode(toChars(""));
		strings[2] = decode(toChars(""));
		strings[3] = decode(toChars(""));
		strings[4] = decode(toChars(""));
		strings[5] = decode(toChars(""));
		strings[6] = decode(toChars(""));
		strings[7] = decode(toChars(""));
		strings[8] = decode(toChars(""));
		strings[9] = decode(toChars(""));
		strings[10] = decode(toChars(""));
		strings[11] = decode(toChars(""));
		strings[12] = decode(toChars(""));
		strings[13] = decode(toChars(""));
		strings[14] = decode(toChars(""));
		strings[15] = decode(toChars(""));
		strings[16] = decode(toChars(""));
		strings[17] = decode(toChars(""));
		strings[18] = decode(toChars(""));
		strings[19] = decode(toChars(""));
		strings[20] = decode(toChars(""));
		strings[21] = decode(toChars(""));
		strings[22] = decode(toChars(""));
		strings[23] = decode(toChars(""));
		strings[24] = decode(toChars(""));
		strings[25] = decode(toChars(""));
		strings[26] = decode(toChars(""));
		strings[27] = decode(toChars(""));
		strings[28] = decode(toChars(""));
		strings[29] = decode(toChars(""));
		strings[30] = decode(toChars(""));
		strings[31] = decode(toChars(""));
		strings[32] = decode(toChars(""));
		strings[33] = decode(toChars(""));
		strings[34] = decode(toChars(""));
		strings[35] = decode(toChars(""));
		strings[36] = decode(toChars(""));
		strings[37] = decode(toChars(""));
		strings[38] = decode(toChars(""));
		strings[39] = decode(toChars(""));
		strings[40] = decode(toChars(""));
		strings[41] = decode(toChars(""));
		strings[42] = decode(toChars(""));
		strings[43] = decode(toChars(""));
		strings[44] = decode(toChars(""));
		strings[45] = decode(toChars(""));
		strings[46] = decode(toChars(""));
		strings[47] = decode(toChars(""));
		strings[48] = decode(toChars(""));
		STRINGS = strings;
	}

	// /////////////////////////////////////////////////////////////////////////
	//                                Constructor
	// /////////////////////////////////////////////////////////////////////////

	public DitaCli() {
		// Property resolution happens once per instance, before any run reads values such as the
		// overwrite setting in runTopicCompare.
		config.resolveProperties();
	}

	// /////////////////////////////////////////////////////////////////////////
	//                                 Main
	// /////////////////////////////////////////////////////////////////////////

	public static void main(String[] args) {
		DitaCli cli = new DitaCli();
		cli.run(args);
		// Error paths call System.exit(1) before reaching here, so status 0 means every step
		// finished normally.
		System.exit(0);
	}

	protected void run(String[] args) {
		printHeader();

		dispatch(args);

		// For Compare, a topic always needs three files, while a map needs two when inPlace is set
		// and three otherwise; the files are taken from positions 1 to 3 of fileArgs, skipping the
		// type word at 0.
		switch (mode) {
		case Compare:
			if (ditaType == DitaType.DITA_TOPIC) {
				runTopicCompare(new File(fileArgs.get(1)), new File(
						fileArgs.get(2)), new File(fileArgs.get(3)));
			} else if (inPlace) {
				runMapCompareInPlace(new File(fileArgs.get(1)),
						new File(fileArgs.get(2)));
			} else
				runMapCompare(new File(fileArgs.get(1)), new File(fileArgs
						.get(2)), new File(fileArgs.get(3)));
			break;
		case Describe:
			describe();
			break;
		case License:
			licenseCheck();
			break;
		}
	}

	private void printUsage() {
		com.lorsatia.dita_d.FactoryProvider platform = ProviderFactory.create();
		// The platform check picks between two pairs of command prefixes; every usage line reuses
		// the same pair, so they stay consistent.
		String simpleCommand = platform.isPreferred() ? STRINGS[7] : STRINGS[13];
		String javaCommand = platform.isPreferred() ? STRINGS[10] : STRINGS[4];
		System.out.println();
		System.out.println(STRINGS[6]);

		// Six usage lines follow: one for license, two for describe and three for compare.
		System.out.println(simpleCommand + STRINGS[15] + javaCommand + " " + LICENSE_COMMAND);
		System.out.println(simpleCommand + STRINGS[15] + javaCommand + " " + DESCRIBE_COMMAND + STRINGS[12]);
		System.out.println(simpleCommand + STRINGS[15] + javaCommand + " " + DESCRIBE_COMMAND + STRINGS[11]);
		System.out.println(simpleCommand + STRINGS[15] + javaCommand + " " + COMPARE_COMMAND + STRINGS[8]);
		System.out.println(simpleCommand + STRINGS[15] + javaCommand + " " + COMPARE_COMMAND + STRINGS[5]);
		System.out.println(simpleCommand + STRINGS[15] + javaCommand + " " + COMPARE_COMMAND + STRINGS[14]);
		System.out.println(STRINGS[9]);
	}

	private void dispatch(String[] args) {
		// no arguments: show usage
		if (args.length == 0) {
			printUsage();
			return;
		}
		// Lowercasing lets the command be written in any case, since the command constants are
		// matched exactly.
		String type = args[0].toLowerCase();

		// main dispatch
		if (COMPARE_COMMAND.equals(type)) {
			mode = CliMode.Compare;
		} else if (DESCRIBE_COMMAND.equals(type)) {
			mode = CliMode.Describe;
		} else if (LICENSE_COMMAND.equals(type)) {
			mode = CliMode.License;
		} else {
			System.err.println(STRINGS[46] + type + "");
			printUsage();
			System.exit(1);
		}

		// second stage
		collectArgs(args);

		switch (mode) {
		case Compare:
			// setType runs before checkFileArgs so an unknown type word is reported before any
			// count or existence error.
			setType(type);
			checkFileArgs();
			// The returned descriptor is not needed here; the call is made for its side effect of
			// filling the parameter maps that parseParams reads next.
			collectArgsCheck();
			parseParams();
			break;

		case Describe:
			setType(type);
			// Describe accepts at most the type word; with no file argument ditaType stays null
			// and collectArgsCheck falls back to the non-topic resource.
			if (fileArgs.size() > 1 || optionArgs.size() > 0) {
				System.err.println(STRINGS[48]);
				System.exit(1);
			}
			break;

		case License:
			if (fileArgs.size() > 0 || optionArgs.size() > 0) {
				System.err.println(STRINGS[47]);
				System.exit(1);
			}
			break;
		}
	}

	private void collectArgs(String[] args) {
		if (args.length > 1) {

			// Starts at 1 to skip the command word. For example, "compare topic a.xml b.xml
			// out.xml x=y" gives four file arguments and one option.
			for (int i = 1; i < args.length; i++) {

				// very simple rule - anything containing an equals sign is an
				// option arg
				// everything else is a file arg
				if (args[i].indexOf('=') == -1) {
					fileArgs.add(args[i]);
				} else {
					optionArgs.add(args[i]);
				}
			}
		}
	}

	private void setType(String type) {
		int fileArgsSize = fileArgs.size();

		if (fileArgsSize > 0) {
			// we verify early others late.
			String dType = fileArgs.get(0).toLowerCase();
			// Only the first file argument is checked here; counts and file existence are checked
			// later in checkFileArgs.
			if (STRINGS[30].equals(dType)) {
				ditaType = DitaType.DITA_TOPIC;
			} else if (STRINGS[29].equals(dType)) {
				ditaType = DitaType.DITA_MAP;
				if (fileArgsSize > 3) {
					// The marker sits in the output position, so an in-place map compare still
					// passes the exact-count check of four in checkFileArgs.
					inPlace = STRINGS[28].equals(fileArgs.get(3));
				}
			} else {
				System.err.println(STRINGS[27] + type + STRINGS[26] + dType + "");
				printUsage();
				System.exit(1);
			}
		}
	}

	private void checkFileArgs() {

		// Exactly four file arguments are required: the type word plus three files.
		if (fileArgs.size() < 4) {
			System.err.println(STRINGS[2]);
			printUsage();
			System.exit(1);
		} else if (fileArgs.size() > 4) {
			System.err.println(STRINGS[3]);
			printUsage();
			System.exit(1);
		}

		// check that both input files exist
		for (int i : new int[] { 1, 2 }) {
			File check = new File(fileArgs.get(i));
			if (!check.exists()) {
				System.err.println(STRINGS[0] + fileArgs.get(i) + STRINGS[1]); 
				printUsage();
				System.exit(1);
			}
		}
	}

	private EngineDescriptor collectArgsCheck() {

		// The resource depends on ditaType, so setType must have run first.
		String resource = ditaType == DitaType.DITA_TOPIC ? STRINGS[34] : STRINGS[32];
				InputStream is = getClass().getClassLoader().getResourceAsStream(resource);
				if (is == null) {
					System.err
					.println(STRINGS[35]);
					System.exit(1);
				}

				InputSource is2 = new InputSource(is);
				// Setting the system id to the resource URL gives the parser a base for resolving
				// relative references inside that resource.
				is2.setSystemId(getClass().getClassLoader().getResource(resource).toString());

				EngineDescriptor newArgsCheck = null;
				try {
					newArgsCheck = new EngineDescriptor(is2);
				} catch (SaxonApiException e) {
					e.printStackTrace();
					System.err.println(STRINGS[33]);
					System.exit(1);
				} catch (Exception e) {
					System.err.println(STRINGS[31]);
					e.printStackTrace(System.err);
					System.exit(1);
				}

				// store params in maps
				booleanParams = newArgsCheck.getBooleanParameters();
				stringParams = newArgsCheck.getStringParameters();

				return newArgsCheck;
	}

	private void parseParams() {
		boolean fail = false;
		for (String param : optionArgs) {
			int eqIndex = param.indexOf('=');
			// An option starting with '=' is reported, but processing continues so that every bad
			// option is listed before exiting once at the end.
			if (eqIndex == 0) {
				System.err.println(STRINGS[19] + param + "");
				fail = true;
			}
			String key = param.substring(0, eqIndex);
			String value = null;
			try {
				value = param.substring(eqIndex + 1);
			} catch (IndexOutOfBoundsException e) {
				System.out.println(STRINGS[17] + key + "");
				fail = true;
			}

			// Boolean parameters accept only two values, compared case-sensitively; string
			// parameters take any value, including an empty one.
			if (booleanParams.containsKey(key)) {
				if (STRINGS[18].equals(value) || STRINGS[20].equals(value)) {
					paramValues.put(key, value);
				} else {
					System.err.println(STRINGS[22] + key + STRINGS[16]);
					fail = true;
				}
			} else if (stringParams.containsKey(key)) {
				paramValues.put(key, value);
			} else {
				System.err.println(STRINGS[21] + key + "");
				fail = true;
			}
		}

		if (fail) {
			printUsage();
			System.exit(1);
		}
	}

	private void describe() {
		EngineDescriptor newArgsCheck = collectArgsCheck();
		// The table comes from the same descriptor the compare path uses, so the listed parameters
		// match what parseParams accepts.
		System.out.println(newArgsCheck.getParameterTable(78, 2));
	}

	private boolean confirmOverwrite() {
		System.out.print(STRINGS[38]);

		// The loop re-prompts until one of two answers is typed, ignoring case; end of input
		// counts as a refusal.
		BufferedReader br = new BufferedReader(new InputStreamReader(System.in));
		String response = "";
		try {
			while (true) {
				response = br.readLine();
				if (response == null) {
					return false;
				}
				if (STRINGS[42].equalsIgnoreCase(response)
						| STRINGS[39].equalsIgnoreCase(response)) {
					break;
				}
				System.out.println(STRINGS[41]);
				System.out.print(STRINGS[38]);
			}
		} catch (IOException e) {
			System.err.println(STRINGS[40]);
			return false;
		}

		// Only the answer in STRINGS[42] gives true; any other accepted answer means refusal.
		return STRINGS[42].equals(response.toLowerCase());
	}

	private void runTopicCompare(File fromFile, File fileA, File fileB) {

		// An existing output triggers a prompt unless the STRINGS[25] config flag is true;
		// declining exits with status 0 and nothing is written.
		if (fileB.exists() && !config.getBoolean(STRINGS[25], false)) {
			System.out.println(STRINGS[24] + fileB.toString() + "");
			if (!confirmOverwrite()) {
				System.exit(0);
			}
		}

		try {
			DitaTopicCompare cp = new DitaTopicCompare();
			applyParams(cp);
			cp.compare(fromFile, fileA, fileB);
		} catch (Exception e) {
			reportError(e);
		}
	}

	private void runMapCompare(File ancestorFile, File fileA, File fileB) {

		// Unlike the topic path, the map path never prompts: an existing output ends the run with
		// status 1.
		if (fileB.exists()) {
			System.out.println(STRINGS[36] + fileB.toString() + STRINGS[37]);
			System.exit(1);
		}

		try {
			DitaMapCompare cp = new DitaMapCompare();
			applyParams(cp);
			cp.compare(ancestorFile, fileA, fileB);
		} catch (Exception e) {
			reportError(e);
		}
	}

	private void runMapCompareInPlace(File ancestorFile, File fileA) {
		try {
			DitaMapCompare cp = new DitaMapCompare();
			applyParams(cp);
			cp.compareInPlace(ancestorFile, fileA);
		} catch (Exception e) {
			reportError(e);
		}
	}

	/**
	 * The two overloads do the same thing for the two parameter types taken by the compare
	 * objects.
	 */
	private void applyParams(DitaCompareParameters params) {
		for (Map.Entry<String, String> e : paramValues.entrySet()) {
			params.setParameter(e.getKey(), e.getValue());
		}
	}

	private void applyParams(DitaTopicCompareParameters params) {

		for (Map.Entry<String, String> e : paramValues.entrySet()) {
			params.setParameter(e.getKey(), e.getValue());
		}
	}

	private void reportError(Exception e) {
		try {
			// Rethrowing lets the catch clauses pick a branch by exception type.
			throw e;
		} catch (LicenseRefusedException dce) {
			// For a refused license the cause's message is preferred, with the exception's own
			// message used when that is null.
			String errString = dce.getCause().getMessage();
			if (errString == null) {
				errString = dce.getMessage();
			}
			System.err.println(STRINGS[23] + errString);
			System.err.println();
			dce.printStackTrace(System.err);
			System.exit(1);
		} catch (Exception e2) {
			System.err.println(STRINGS[23] + e2.getMessage());
			e2.printStackTrace(System.err);
			System.exit(1);
		}
	}

	private void licenseCheck() {
		System.out.println();
		// Failures come back as two exception types: the dita_g case prints its message to
		// standard output and exits with status 0, the dita_a case prints to standard error and
		// exits with status 1.
		dita_i licenseManager = new dita_i(
				new dita_l());
		try {
			licenseManager.dita_b();
		} catch (com.lorsatia.dita_a.dita_g w) {
			if (printStackTraces) {
				w.printStackTrace();
			}
			System.out.println();
			System.out.println(w.getMessage());
			System.exit(0);
		} catch (com.lorsatia.dita_a.dita_a e) {
			if (printStackTraces) {
				e.printStackTrace();
			}
			System.err.println();
			System.err.println(e.getMessage());
			System.exit(1);
		}
	}

	private void printHeader() {
		// Prints two values on one line separated by a space, then a third line and a blank line.
		System.out.print(STRINGS[44]);
		System.out.print(' ');
		System.out.println(STRINGS[45]);
		System.out.println(STRINGS[43]);
		System.out.println();
	}

	private static char[] toChars(String s) {
		char[] cc = s.toCharArray();
		// Only a one-character input gets this extra XOR; decode then applies its own key, so such
		// a character is XORed with 0x76 and then 83.
		if (cc.length == 1) {
			cc[0] ^= 0x76;
		}
		return cc;
	}

	private static String decode(char[] cc) {
		for (int i = 0; i < cc.length; i++) {
			int key;
			// The key cycles with period five by position. For example, index 7 gives 7 % 5 = 2,
			// so that character is XORed with 11; XOR is its own inverse, so applying the same key
			// again restores the input.
			switch (i % 5) {
			case 0:
				key = 83;
				break;
			case 1:
				key = 36;
				break;
			case 2:
				key = 11;
				break;
			case 3:
				key = 90;
				break;
			default:
				key = 118;
				break;
			}
			cc[i] = (char) (cc[i] ^ key);
		}
		// Interning makes equal decoded strings share one instance.
		return new String(cc).intern();
	}
}
