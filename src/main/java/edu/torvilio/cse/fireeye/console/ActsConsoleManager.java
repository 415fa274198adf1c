/*
 * Runs one test generation from the command line. It checks the JRE version, reads the input and
 * output file names from the arguments, and copies generation settings from system properties into
 * TestGenProfile. It then reads the SUT from the input file and, in extend mode, an existing test
 * set whose path is typed on standard input. It picks a generator by the profile's algorithm, adds
 * a relation of the profile's degree of interaction over all parameters to the SUT, builds the
 * test set, prints statistics, writes the set in the chosen format and can check coverage.
 */
package edu.torvilio.cse.fireeye.console;

import edu.torvilio.cse.fireeye.data.Relation;
import edu.torvilio.cse.fireeye.data.SUT;
import edu.torvilio.cse.fireeye.service.engine.Builder;
import edu.torvilio.cse.fireeye.service.engine.Bush;
import edu.torvilio.cse.fireeye.service.engine.CoverageChecker;
import edu.torvilio.cse.fireeye.service.engine.ForbesEngine;
import edu.torvilio.cse.fireeye.service.engine.Paintball;
import edu.torvilio.cse.fireeye.service.engine.SUTInfoReader;
import edu.torvilio.cse.fireeye.service.engine.TestGenProfile;
import edu.torvilio.cse.fireeye.service.engine.TestSet;
import edu.torvilio.cse.fireeye.service.engine.TestSetWrapper;
import edu.torvilio.cse.fireeye.util.Util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class ActsConsoleManager 
{
	public static final String DEFAULT_OUTPUT_FILENAME = "output.txt";
	public static boolean verbose = true;
	public ActsConsoleManager()
	{
	}
	
	public static void main(String[] args)
	{
		// ***************check JRE version*******************
		String version = System.getProperty("java.version");
		// matches() must match the whole string, so only versions 1.0 to 1.5 with an optional
		// suffix stop the run. For example, "1.5.0_22" matches, while "1.6.0" and "11.0.2" do not.
		if (version.matches("1\\.[0-5](\\..*)?")) 
		{
			StringBuffer aboutStr = new StringBuffer();
			aboutStr.append("Unsupported JDK Version");
			aboutStr.append("\n\nExpected Version:  1.6 or Higher");
			aboutStr.append("\n\nFound Version :" + version);
			System.out.println(aboutStr.toString());
			return;
		}
		// ******************Check OS version********************
		String OS_Name = System.getProperty("os.name");
		// This prints an advisory only when the OS name is known and differs. The run continues
		// either way.
		if (OS_Name != null && !OS_Name.startsWith("Windows XP")) 
		{
			StringBuffer aboutStr = new StringBuffer();
			aboutStr.append("We recommend the use of FireEye on Windows XP ");
			System.out.println(aboutStr.toString());
		}
		
		for(int i=0;i<args.length;i++){
			System.out.println("value is--->"+args[i]);
		}

		// the default output file name is "output.txt"
		String inputFileName = null;
		String outputFileName = DEFAULT_OUTPUT_FILENAME;
		
		// args[0] is never used as a file name: the input file is args[1] and the output file is
		// args[2]. Zero or one argument prints usage, and help() exits.
		if( args.length <=1)	// no input file is provided
		{
			help();
		}
		else if ( args.length == 2 ) // input file is provided, and output file name is not
		{
			inputFileName = args[1];
		} 
		else if (args.length == 3) // input file and output file are both provided
		{
			inputFileName = args[1];
			outputFileName = args[2];
		} 
		else 
		{
			Util.abort("The number of arguments cannot be greater than 2.");
		}
		
		// gather command line parameters into the test generation profile
		TestGenProfile profile = TestGenProfile.instance();
		// The mode, algorithm, output format and coverage checks below all read the profile that
		// this call fills.
		setCommandLineProperties(profile);
		
		// read SUT info from input file 
		SUTInfoReader reader = new SUTInfoReader(inputFileName);
		SUT sut = reader.getSUT();
		
		// if the 'extend' mode is specified, read in the existing test set
		if (TestGenProfile.instance().getMode() == TestGenProfile.Mode.extend) 
		{
			// Extend works only with ipog. Any other algorithm aborts before the user is asked for
			// a path.
			if (TestGenProfile.instance().getAlgorithm() != TestGenProfile.Algorithm.ipog) 
			{
				Util.abort("Mode extend can only be used with algorithm IPO!");
			}

			System.out.println("Please input the path of the file that " + "contains the existing test set: ");
			
			try 
			{
				// The path is read as one line from standard input, so a run in extend mode waits
				// here. An IOException raised inside this block aborts the run.
				BufferedReader stdin = new BufferedReader(new InputStreamReader(System.in));
				String path = stdin.readLine();
				reader.readExistingTestSet(sut, path);
			} 
			catch (IOException ex) 
			{
				Util.abort("Cannot read the existing test set!");
			}
		}

		// now everything is in place .... generate the test data
		System.out.println(profile);
		System.out.println(sut);
		
		// Timing starts after the inputs are read and printed, and duration is taken before
		// output. The reported time therefore covers generation only.
		long start = System.currentTimeMillis();
		
		System.out.println("Test Generation Process: ");
		System.out.println("===========================================");

		TestSet ts = null;
		
		// Every branch adds the profile's relation to the SUT before it builds. ipof and ipof2
		// differ only in the second ForbesEngine argument, 0 versus 8.
		if (profile.getAlgorithm() == TestGenProfile.Algorithm.ipof) 
		{
			ForbesEngine forbes = new ForbesEngine(sut, 0);
			sut.addRelation(new Relation(profile.getDOI(), sut.getParams()));
			forbes.build();
			ts = forbes.getTestSet();
		} 
		else if (profile.getAlgorithm() == TestGenProfile.Algorithm.ipof2) 
		{
			ForbesEngine forbes = new ForbesEngine(sut, 8);
			sut.addRelation(new Relation(profile.getDOI(), sut.getParams()));
			forbes.build();
			ts = forbes.getTestSet();
		} 
		else if (profile.getAlgorithm() == TestGenProfile.Algorithm.paintball) 
		{
			// Paintball receives the degree of interaction and the maximum tries directly, and
			// build() returns the test set itself.
			Paintball pb = new Paintball(sut, profile.getDOI(),
					profile.getMaxTries());
			sut.addRelation(new Relation(profile.getDOI(), sut.getParams()));
			ts = pb.build();
		} 
		else if (profile.getAlgorithm() == TestGenProfile.Algorithm.bush) 
		{
			// Bush takes no strength from the relation, which is added for the coverage check; its
			// matrix is wrapped in a new TestSet over all parameters.
			Bush bush = new Bush(sut);
			sut.addRelation(new Relation(profile.getDOI(), sut.getParams()));
			bush.build();
			ts = new TestSet(sut.getParams());
			ts.addMatrix(bush.getMatrix());
		} 
		else
		{
			// Any other algorithm uses Builder, which also receives whatever existing test set the
			// SUT holds; in extend mode this is the set read above.
			sut.addRelation(new Relation(profile.getDOI(), sut.getParams()));
			System.out.println("constraints are--->");
			for(int i=0;i<sut.getConstraintManager().getConstraints().size();i++){
				System.out.println("constraint is--->"+sut.getConstraintManager().getConstraints().get(i).getText());
			}
			Builder builder = new Builder(sut);
			ts = builder.generate(sut.getExistingTestSet());
		}
		
		System.out.println("\nDONE!");

		// finish generating test data, calculate statistics
		float duration = (System.currentTimeMillis() - start) / 1000.0f;

		System.out.println("\nStatistics: ");
		System.out.println("===========================================");
		System.out.println("Number of Tests: " + ts.getNumOfTests());
		System.out.println("Execution Time: " + duration + " seconds");

		System.out.println("Output file: " + outputFileName);
		
		// output the test set into the specified file
		TestSetWrapper wrapper = new TestSetWrapper(ts, sut);
		// Only these four formats write a file. The chain is checked in order, and the first
		// matching format writes to outputFileName.
		if( TestGenProfile.instance().getOutputFormat() == TestGenProfile.OutputFormat.numeric )
		{
			wrapper.outputInNumericFormat(outputFileName);
			System.out.println("Output numeric: " + wrapper);
		}
		else if ( TestGenProfile.instance().getOutputFormat() == TestGenProfile.OutputFormat.nist )
		{
			wrapper.outputInNistFormat(outputFileName);
		}
		else if(TestGenProfile.instance().getOutputFormat() == TestGenProfile.OutputFormat.csv ){
			wrapper.outputInCSVFormat(outputFileName);
		}else if(TestGenProfile.instance().getOutputFormat() == TestGenProfile.OutputFormat.excel ){
			wrapper.outputInExcelFormat(outputFileName);
		}
		
		System.out.println("After Output File Generation: " + outputFileName);
		
		// The checker runs on the final test set against the SUT, which holds the relation added
		// before generation.
		if (TestGenProfile.instance().checkCoverage()) 
		{
			System.out.println("\nCoverage Check:");
			System.out.println("===========================================");

			CoverageChecker checker = new CoverageChecker(ts, sut);

			if (checker.check()) 
			{
				System.out.println("\nCoverage has been verified!");
			} else {
				System.out.println("\nFailed to verify coverage!");
			}
		}
		System.out.println("Coverage Check: " + TestGenProfile.instance().checkCoverage());
	}
	

	/**
	 * Prints the option summary and ends the JVM with status 1, so main never continues without an
	 * input file.
	 */
	private static void help() 
	{
		System.out.println("Usage: java [options] -jar jarName FireEyeConsoleManager <inputFileName> [outputFileName]");
		System.out.println("where options include:");
		System.out.println("-Dmode=scratch|extend");
		System.out.println("\t scratch - generate tests from scratch (default)");
		System.out.println("\t extend - extend from an existing test set");
		System.out.println("-Dalgo=ipog|ipog_d|bush|rec|paintball|ipof|ipof2");
		System.out.println("\t ipog - use algorithm IPO (default)");
		System.out.println("\t ipog_d - use algorithm IPO + Binary Construction (for large systems)");
		System.out.println("\t bush - use Bush's method only");
		System.out.println("\t paintball - use Paintball method only");
		System.out.println("\t ipof - use ipof method only");
		System.out.println("\t ipof2 - use ipof method only");
		System.out.println("-DfastMode=on|off");
		System.out.println("\t on - enable fast mode");
		System.out.println("\t off - disable fast mode");
		System.out.println("-Ddoi=<int>:");
		System.out.println("\t specify the degree of interactions to be covered");
		System.out.println("-Doutput=numeric|nist|csv|excel");
		System.out.println("\t numeric - output test set in numeric format");
		System.out.println("\t nist - output test set in NIST format (default)");
		System.out.println("\t csv - output test set in CSV format");
		System.out.println("\t excel - output test set in EXCEL format");
		System.out.println("-Dcheck=on|off:");
		System.out.println("\t on - verify coverage after test generation");
		System.out.println("\t off - do not verify coverage (default)");
		System.out.println("-Dprogress=on|off:");
		System.out.println("\t on - display progress information (default)");
		System.out.println("\t off - do not display progress information");
		System.out.println("-Dhunit=<int>:");
		System.out.println("\t the number of tests extended during horizontal extension per progress unit");
		System.out.println("-Dvunit=<int>:");
		System.out.println("\t the number of pairs covered during vertical growth per progress unit");
		System.out.println("-Ddebug=on|off:");
		System.out.println("-Drandstar=on|off:");
		System.out.println("\t on - display debug info");
		System.out.println("\t off - do not display debug info (default)");
		System.out.println("-Dcombine=<all>:");
		System.out.println("\t all - every possible combination of parameters ");
		System.exit(1);
	}

	/**
	 * Copies each recognised system property into the profile. A property that is unset or empty
	 * is skipped, so the profile keeps its own value for it. The output format is set to excel
	 * first and is replaced only when -Doutput is non-empty.
	 */
	private static void setCommandLineProperties(TestGenProfile profile) 
	{
		String out = System.getProperty("output");
		// by default, output in an excel file
		profile.setOutputFormat("excel");
		if (out != null && out.length() > 0) 
		{
			profile.setOutputFormat(out);
		}

		out = System.getProperty("algo");

		if (out != null && out.length() > 0) 
		{
			profile.setAlgorithm(out);
		}

		out = System.getProperty("doi");

		if (out != null && out.length() > 0) 
		{
			// A non-numeric -Ddoi throws NumberFormatException, and nothing here catches it.
			profile.setDOI(Integer.parseInt(out));
		}

		String rand = System.getProperty("randstar");

		if (rand != null && rand.length() > 0) 
		{
			profile.setRandstar(rand);
		}

		String fastMode = System.getProperty("fastMode");
		if (fastMode != null && fastMode.length() > 0) 
		{
			profile.setFastMode(fastMode);
		}

		String mode = System.getProperty("mode");
		if (mode != null && mode.length() > 0) 
		{
			profile.setMode(mode);
		}

		String check = System.getProperty("check");
		if (check != null && check.length() > 0) 
		{
			profile.setCheckCoverage(check);
		}

		String progress = System.getProperty("progress");
		if (progress != null && progress.length() > 0) 
		{
			profile.setProgress(progress);
		}
		
		String combine = System.getProperty("combine");
		if (combine != null && !combine.isEmpty()) 
		{
			profile.setCombine(combine);
		}

	}
}
