/*
 * Builds the topic comparison pipeline and its fixed, ordered list of configurable parameters.
 * getTopicPipeline calls createParameters, which makes enum, boolean and string parameters bound
 * to DitaCompare.class and adds them to one list in a fixed order. Their names, descriptions and
 * most defaults are entries of the STRINGS table, which the class static block fills through
 * toChars and decode before any static method can run. newRunnerInstance pairs this pipeline with
 * the caller's map of parameter values in a new DitaComparisonRunner.
 */
package com.lorsatia.dita.framework;

import com.lorsatia.dita.DitaCompare;
import com.lorsatia.dita.IndentOutput;
import com.lorsatia.dita.InvalidCalsTableBehaviour;
import com.lorsatia.dita.ModifiedAttributeMode;
import com.lorsatia.dita.OutputFormat;
import com.lorsatia.dita.OxygenTrackChangesDeletedSpaceMode;
import com.lorsatia.dita.PreservationMode;
import com.lorsatia.dita.StandaloneDeclaration;
import com.lorsatia.dita.StepsConflictResolution;
import com.lorsatia.dita.UnmarkedChangeMode;
import com.lorsatia.dita.WarningReportMode;
import com.lorsatia.dita.WhitespaceProcessingMode;
import com.lorsatia.dita.XmetalTrackChangesTableChangeMode;
import com.lorsatia.dita.XmlVersionDeclaration;
import com.lorsatia.framework.OutputMode;
import com.lorsatia.framework.Pipeline;
import com.lorsatia.framework.parameters.ParameterMode;
import com.lorsatia.framework.parameters.BooleanParameter;
import com.lorsatia.framework.parameters.Parameter;
import com.lorsatia.framework.parameters.StringParameter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

// Topic comparison pipeline: defines the pipeline's parameters and writes its result to a file.
public class TopicPipeline extends Pipeline {

  /**
   * Private, so instances come only from getTopicPipeline. The name, parameter list and
   * description go straight to Pipeline.
   */
  private TopicPipeline(String name, List<Parameter<?>> parameters, String description){
    super(name , parameters, description);   
  }
  
  @Override
  public com.lorsatia.framework.PipelineRunner newRunnerInstance(Map<Parameter<?>, Object> parameterMap) {
    // Each call makes a new runner holding this pipeline and the same map object it was given.
    // Values are keyed by the Parameter instances built in createParameters, so the map must use
    // this pipeline's own parameter objects.
    return new DitaComparisonRunner(this, parameterMap);
  }
  
  /**
   * Each call builds a new pipeline with a freshly made parameter list. Separate pipelines
   * therefore never share Parameter objects, and a value map from one does not key into another.
   */
  public static TopicPipeline getTopicPipeline() {
    return new TopicPipeline(STRINGS[0], createParameters(), STRINGS[1]);
  }

  @SuppressWarnings("unchecked")
  private static List<Parameter<?>> createParameters(){
    // Entries are appended in declaration order, so the returned list has the same order as the
    // blocks below. Moving a block changes the parameter's position in the list.
    final List<Parameter<?>> params = new ArrayList<Parameter<?>>();
    Parameter<?> newParam;
    // Enum parameters take the enum class after the mode, then four table strings. Next comes a
    // default resolved by that enum type's own lookup from a table entry while the list is built.
    // Two trailing strings close the call.
    newParam = new DitaEnumParameter<OutputFormat>(DitaCompare.class, ParameterMode.OPTIONAL, OutputFormat.class, STRINGS[64], STRINGS[49], STRINGS[42], STRINGS[13], OutputFormat.getOutputFormat(STRINGS[136]), STRINGS[18], STRINGS[113]); 
    if(newParam != null) {
      newParam.setMarkedUpDescription(STRINGS[184]) ;
      params.add(newParam);
    }   
    newParam = new DitaEnumParameter<PreservationMode>(DitaCompare.class, ParameterMode.OPTIONAL, PreservationMode.class, STRINGS[191], STRINGS[158], STRINGS[104], STRINGS[73], PreservationMode.getPreservationMode(STRINGS[142]), STRINGS[18], STRINGS[113]); 
    if(newParam != null) {
      newParam.setMarkedUpDescription(STRINGS[10]) ;
      params.add(newParam);
    }   
    newParam = new DitaEnumParameter<IndentOutput>(DitaCompare.class, ParameterMode.OPTIONAL, IndentOutput.class, STRINGS[14], STRINGS[201], STRINGS[105], STRINGS[65], IndentOutput.getIndentOutput(STRINGS[202]), STRINGS[18], STRINGS[113]); 
    if(newParam != null) {
      newParam.setMarkedUpDescription(STRINGS[37]) ;
      params.add(newParam);
    }   
    // For this constructor, the seventh argument is a literal boolean. That value differs between
    // entries, so copying a block means checking it.
    newParam = new BooleanParameter(DitaCompare.class, ParameterMode.OPTIONAL, STRINGS[124], STRINGS[83], STRINGS[137], STRINGS[77], false, STRINGS[18], STRINGS[113]);
    if(newParam != null) {
      newParam.setMarkedUpDescription(STRINGS[74]) ;
      params.add(newParam);
    } 
    
    // The trailing pair of strings repeats across runs of neighbouring entries: STRINGS[18] stays
    // first through the XmetalTrackChangesTableChangeMode entry. The second member changes in
    // smaller runs, here from STRINGS[113] to STRINGS[89].
    newParam = new BooleanParameter(DitaCompare.class, ParameterMode.OPTIONAL, STRINGS[60], STRINGS[41], STRINGS[91], STRINGS[70], true, STRINGS[18], STRINGS[89]);
    if(newParam != null) {
      newParam.setMarkedUpDescription(STRINGS[195]) ;
      params.add(newParam);
    } 
    newParam = new BooleanParameter(DitaCompare.class, ParameterMode.OPTIONAL, STRINGS[80], STRINGS[145], STRINGS[167], STRINGS[36], true, STRINGS[18], STRINGS[89]);
    if(newParam != null) {
      newParam.setMarkedUpDescription(STRINGS[188]) ;
      params.add(newParam);
    } 
    newParam = new StringParameter(DitaCompare.class, ParameterMode.OPTIONAL, STRINGS[133], STRINGS[120], STRINGS[61], STRINGS[23], STRINGS[100], STRINGS[18], STRINGS[89]);
    if(newParam != null) {
      newParam.setMarkedUpDescription(STRINGS[4]) ;
      params.add(newParam);
    } 
    newParam = new StringParameter(DitaCompare.class, ParameterMode.OPTIONAL, STRINGS[161], STRINGS[149], STRINGS[2], STRINGS[122], STRINGS[50], STRINGS[18], STRINGS[89]);
    if(newParam != null) {
      newParam.setMarkedUpDescription(STRINGS[6]) ;
      params.add(newParam);
    } 
    newParam = null;
    if(newParam != null) {
      newParam.setMarkedUpDescription(STRINGS[135]) ;
      params.add(newParam);
    } 
    newParam = null;
    if(newParam != null) {
      newParam.setMarkedUpDescription(STRINGS[112]) ;
      params.add(newParam);
    } 
    newParam = new StringParameter(DitaCompare.class, ParameterMode.OPTIONAL, STRINGS[24], STRINGS[93], STRINGS[33], STRINGS[30], STRINGS[47], STRINGS[18], STRINGS[89]);
    if(newParam != null) {
      newParam.setMarkedUpDescription(STRINGS[187]) ;
      params.add(newParam);
    } 
    newParam = new BooleanParameter(DitaCompare.class, ParameterMode.OPTIONAL, STRINGS[118], STRINGS[172], STRINGS[75], STRINGS[182], true, STRINGS[18], STRINGS[89]);
    if(newParam != null) {
      newParam.setMarkedUpDescription(STRINGS[130]) ;
      params.add(newParam);
    } 
    newParam = new BooleanParameter(DitaCompare.class, ParameterMode.OPTIONAL, STRINGS[106], STRINGS[54], STRINGS[170], STRINGS[17], true, STRINGS[18], STRINGS[89]);
    if(newParam != null) {
      newParam.setMarkedUpDescription(STRINGS[193]) ;
      params.add(newParam);
    } 
    newParam = new StringParameter(DitaCompare.class, ParameterMode.OPTIONAL, STRINGS[86], STRINGS[21], STRINGS[85], STRINGS[26], STRINGS[35], STRINGS[18], STRINGS[111]);
    if(newParam != null) {
      newParam.setMarkedUpDescription(STRINGS[32]) ;
      params.add(newParam);
    } 
    // One of only two entries made with ParameterMode.HIDDEN instead of OPTIONAL; the other is the
    // boolean parameter further down.
    newParam = new StringParameter(DitaCompare.class, ParameterMode.HIDDEN, STRINGS[11], STRINGS[148], STRINGS[138], STRINGS[117], STRINGS[87], STRINGS[18], STRINGS[111]);
    if(newParam != null) {
      newParam.setMarkedUpDescription(STRINGS[146]) ;
      params.add(newParam);
    } 
    newParam = new StringParameter(DitaCompare.class, ParameterMode.OPTIONAL, STRINGS[27], STRINGS[206], STRINGS[67], STRINGS[168], STRINGS[160], STRINGS[18], STRINGS[111]);
    if(newParam != null) {
      newParam.setMarkedUpDescription(STRINGS[71]) ;
      params.add(newParam);
    } 
    // STRINGS[142] is the default lookup key for several different enum types, including
    // PreservationMode, WhitespaceProcessingMode and ModifiedAttributeMode. Each type resolves
    // that same entry through its own lookup method.
    newParam = new DitaEnumParameter<OxygenTrackChangesDeletedSpaceMode>(DitaCompare.class, ParameterMode.OPTIONAL, OxygenTrackChangesDeletedSpaceMode.class, STRINGS[115], STRINGS[44], STRINGS[12], STRINGS[84], OxygenTrackChangesDeletedSpaceMode.getOxygenTrackChangesDeletedSpaceMode(STRINGS[142]), STRINGS[18], STRINGS[111]); 
    if(newParam != null) {
      newParam.setMarkedUpDescription(STRINGS[207]) ;
      params.add(newParam);
    }   
    newParam = new DitaEnumParameter<XmetalTrackChangesTableChangeMode>(DitaCompare.class, ParameterMode.OPTIONAL, XmetalTrackChangesTableChangeMode.class, STRINGS[95], STRINGS[151], STRINGS[164], STRINGS[43], XmetalTrackChangesTableChangeMode.getXmetalTrackChangesTableChangeMode(STRINGS[97]), STRINGS[18], STRINGS[111]); 
    if(newParam != null) {
      newParam.setMarkedUpDescription(STRINGS[34]) ;
      params.add(newParam);
    }   
    // From here the first trailing string becomes STRINGS[7] for the next run of entries. The
    // second moves through STRINGS[52], STRINGS[66] and STRINGS[123].
    newParam = new BooleanParameter(DitaCompare.class, ParameterMode.OPTIONAL, STRINGS[76], STRINGS[144], STRINGS[174], STRINGS[163], true, STRINGS[7], STRINGS[52]);
    if(newParam != null) {
      newParam.setMarkedUpDescription(STRINGS[107]) ;
      params.add(newParam);
    } 
    newParam = new DitaEnumParameter<WhitespaceProcessingMode>(DitaCompare.class, ParameterMode.OPTIONAL, WhitespaceProcessingMode.class, STRINGS[29], STRINGS[96], STRINGS[90], STRINGS[58], WhitespaceProcessingMode.getWhitespaceProcessingMode(STRINGS[142]), STRINGS[7], STRINGS[52]); 
    if(newParam != null) {
      newParam.setMarkedUpDescription(STRINGS[169]) ;
      params.add(newParam);
    }   
    // HIDDEN with a false default, unlike its boolean neighbours in this run, which default to
    // true.
    newParam = new BooleanParameter(DitaCompare.class, ParameterMode.HIDDEN, STRINGS[196], STRINGS[57], STRINGS[194], STRINGS[108], false, STRINGS[7], STRINGS[52]);
    if(newParam != null) {
      newParam.setMarkedUpDescription(STRINGS[40]) ;
      params.add(newParam);
    } 
    newParam = new BooleanParameter(DitaCompare.class, ParameterMode.OPTIONAL, STRINGS[109], STRINGS[116], STRINGS[119], STRINGS[155], true, STRINGS[7], STRINGS[66]);
    if(newParam != null) {
      newParam.setMarkedUpDescription(STRINGS[3]) ;
      params.add(newParam);
    } 
    newParam = new DitaEnumParameter<InvalidCalsTableBehaviour>(DitaCompare.class, ParameterMode.OPTIONAL, InvalidCalsTableBehaviour.class, STRINGS[127], STRINGS[134], STRINGS[19], STRINGS[45], InvalidCalsTableBehaviour.getInvalidCalsTableBehaviour(STRINGS[78]), STRINGS[7], STRINGS[66]); 
    if(newParam != null) {
      newParam.setMarkedUpDescription(STRINGS[140]) ;
      params.add(newParam);
    }   
    newParam = new BooleanParameter(DitaCompare.class, ParameterMode.OPTIONAL, STRINGS[129], STRINGS[178], STRINGS[186], STRINGS[165], true, STRINGS[7], STRINGS[66]);
    if(newParam != null) {
      newParam.setMarkedUpDescription(STRINGS[204]) ;
      params.add(newParam);
    } 
    newParam = new DitaEnumParameter<StepsConflictResolution>(DitaCompare.class, ParameterMode.OPTIONAL, StepsConflictResolution.class, STRINGS[176], STRINGS[179], STRINGS[132], STRINGS[205], StepsConflictResolution.getStepsConflictResolution(STRINGS[159]), STRINGS[7], STRINGS[123]); 
    if(newParam != null) {
      newParam.setMarkedUpDescription(STRINGS[110]) ;
      params.add(newParam);
    }   
    newParam = new StringParameter(DitaCompare.class, ParameterMode.OPTIONAL, STRINGS[199], STRINGS[16], STRINGS[72], STRINGS[55], STRINGS[139], STRINGS[7], STRINGS[123]);
    if(newParam != null) {
      newParam.setMarkedUpDescription(STRINGS[92]) ;
      params.add(newParam);
    } 
    // The first trailing string switches to STRINGS[79] for every remaining entry. The second
    // moves through STRINGS[102], STRINGS[175] and STRINGS[125].
    newParam = new BooleanParameter(DitaCompare.class, ParameterMode.OPTIONAL, STRINGS[166], STRINGS[53], STRINGS[181], STRINGS[152], true, STRINGS[79], STRINGS[102]);
    if(newParam != null) {
      newParam.setMarkedUpDescription(STRINGS[121]) ;
      params.add(newParam);
    } 
    newParam = new DitaEnumParameter<WarningReportMode>(DitaCompare.class, ParameterMode.OPTIONAL, WarningReportMode.class, STRINGS[51], STRINGS[192], STRINGS[63], STRINGS[162], WarningReportMode.getWarningReportMode(STRINGS[147]), STRINGS[79], STRINGS[102]); 
    if(newParam != null) {
      newParam.setMarkedUpDescription(STRINGS[183]) ;
      params.add(newParam);
    }   
    newParam = new DitaEnumParameter<ModifiedAttributeMode>(DitaCompare.class, ParameterMode.OPTIONAL, ModifiedAttributeMode.class, STRINGS[82], STRINGS[143], STRINGS[173], STRINGS[185], ModifiedAttributeMode.getModifiedAttributeMode(STRINGS[142]), STRINGS[79], STRINGS[175]); 
    if(newParam != null) {
      newParam.setMarkedUpDescription(STRINGS[154]) ;
      params.add(newParam);
    }   
    newParam = new DitaEnumParameter<UnmarkedChangeMode>(DitaCompare.class, ParameterMode.OPTIONAL, UnmarkedChangeMode.class, STRINGS[131], STRINGS[177], STRINGS[99], STRINGS[114], UnmarkedChangeMode.getUnmarkedChangeMode(STRINGS[25]), STRINGS[79], STRINGS[175]); 
    if(newParam != null) {
      newParam.setMarkedUpDescription(STRINGS[81]) ;
      params.add(newParam);
    }   
    // This string parameter's default is a literal in the code, not a table entry, as with two
    // later string entries.
    newParam = new StringParameter(DitaCompare.class, ParameterMode.OPTIONAL, STRINGS[180], STRINGS[56], STRINGS[39], STRINGS[190], "", STRINGS[79], STRINGS[175]);
    if(newParam != null) {
      newParam.setMarkedUpDescription(STRINGS[22]) ;
      params.add(newParam);
    } 
    newParam = new BooleanParameter(DitaCompare.class, ParameterMode.OPTIONAL, STRINGS[103], STRINGS[189], STRINGS[126], STRINGS[94], false, STRINGS[79], STRINGS[125]);
    if(newParam != null) {
      newParam.setMarkedUpDescription(STRINGS[9]) ;
      params.add(newParam);
    } 
    newParam = new StringParameter(DitaCompare.class, ParameterMode.OPTIONAL, STRINGS[98], STRINGS[141], STRINGS[69], STRINGS[88], "", STRINGS[79], STRINGS[125]);
    if(newParam != null) {
      newParam.setMarkedUpDescription(STRINGS[48]) ;
      params.add(newParam);
    } 
    newParam = new StringParameter(DitaCompare.class, ParameterMode.OPTIONAL, STRINGS[171], STRINGS[8], STRINGS[200], STRINGS[59], "", STRINGS[79], STRINGS[125]);
    if(newParam != null) {
      newParam.setMarkedUpDescription(STRINGS[197]) ;
      params.add(newParam);
    } 
    // The default key STRINGS[15] for this enum is also the default value of the string parameter
    // that follows it.
    newParam = new DitaEnumParameter<XmlVersionDeclaration>(DitaCompare.class, ParameterMode.OPTIONAL, XmlVersionDeclaration.class, STRINGS[128], STRINGS[62], STRINGS[198], STRINGS[203], XmlVersionDeclaration.getXmlVersionDeclaration(STRINGS[15]), STRINGS[79], STRINGS[125]); 
    if(newParam != null) {
      newParam.setMarkedUpDescription(STRINGS[5]) ;
      params.add(newParam);
    }   
    // Unlike the entries with literal defaults, this string default comes from the table, sharing
    // an entry with the XmlVersionDeclaration default above.
    newParam = new StringParameter(DitaCompare.class, ParameterMode.OPTIONAL, STRINGS[150], STRINGS[38], STRINGS[68], STRINGS[31], STRINGS[15], STRINGS[79], STRINGS[125]);
    if(newParam != null) {
      newParam.setMarkedUpDescription(STRINGS[157]) ;
      params.add(newParam);
    } 
    newParam = new DitaEnumParameter<StandaloneDeclaration>(DitaCompare.class, ParameterMode.OPTIONAL, StandaloneDeclaration.class, STRINGS[101], STRINGS[20], STRINGS[28], STRINGS[46], StandaloneDeclaration.getStandaloneDeclaration(STRINGS[156]), STRINGS[79], STRINGS[125]); 
    if(newParam != null) {
      newParam.setMarkedUpDescription(STRINGS[153]) ;
      params.add(newParam);
    }   
    // The caller gets the list itself, not a copy, so changes made through the pipeline's
    // reference affect this same list.
    return params;
  }

  /**
   * Always FILE: the comparison result from this pipeline goes to a file output.
   */
  @Override
  public OutputMode getOutputMode() {
    return OutputMode.FILE;
  }

  /**
   * The table has 208 slots and the highest index read in createParameters is 207. The static
   * block runs when the class is initialized, before getTopicPipeline can be called from outside,
   * so every entry is set by then.
   */
  private static final String[] STRINGS = new String[208];
  static {
    // Every slot is filled the same way, passing the source text through toChars and then decode.
    for (int i = 0; i < STRINGS.length; i++) {
      STRINGS[i] = decode(toChars(""));
    }
  }

  private static char[] toChars(String s) {
    // toCharArray gives a new array, so decode can change characters in place without touching the
    // source string.
    final char[] chars = s.toCharArray();
    if (chars.length == 1) chars[0] ^= 25; // single-char strings are decoded with their own key
    return chars;
  }
  
  /**
   * Reverses a per-position XOR on the given array in place and returns the result as an interned
   * String.
   */
  private static String decode(char[] encoded) {
    for (int i = 0, l = encoded.length; i < l; i++) {
      int key;
      // The key cycles with period five over 120, 14, 13, 125 and 25. For example, index 7 has 7 %
      // 5 = 2 and uses 13, and index 9 falls to default and uses 25. A single-character input has
      // already been XORed with 25 in toChars, so its net key is 25 ^ 120 = 97.
      switch (i % 5) {
        case 0:
          key = 120;
          break;
        case 1:
          key = 14;
          break;
        case 2:
          key = 13;
          break;
        case 3:
          key = 125;
          break;
        default:
          key = 25;
          break;
      }
      encoded[i] = (char)(encoded[i] ^ key);
    }
    // intern returns the canonical instance, so equal table entries share one String object.
    return new String(encoded).intern();
  }
}
