/*
 * Builds a Pipeline whose parameter list is assembled in a fixed order, and whose runners are
 * DitaComparisonRunner instances that write folder output. getMapPipeline calls createParameters,
 * which builds each option and adds it to the list. Every parameter is owned by DitaCompare and
 * takes its text arguments from the shared z table. That table is filled once, during class
 * initialization, by passing each slot through toChars and then fromChars. newRunnerInstance and
 * getOutputMode are the overrides the Pipeline base class calls on a built pipeline.
 */
package com.lorsatia.dita.framework;

import com.lorsatia.dita.DitaCompare;
import com.lorsatia.dita.IndentOutput;
import com.lorsatia.dita.InvalidCalsTableBehaviour;
import com.lorsatia.dita.MapCleanTemp;
import com.lorsatia.dita.MapCopyScope;
import com.lorsatia.dita.MapResultOrigin;
import com.lorsatia.dita.MapResultStructure;
import com.lorsatia.dita.MapUncomparedTopicMarkup;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MapPipeline extends Pipeline {

  /**
   * Passes the resource name, the parameter list and the description markup straight to the
   * {@link Pipeline} constructor, in that order.
   */
  private MapPipeline(String pipelineResourceName, List<Parameter<?>> parentParameters, String pipelineDescriptionMarkup) {
    super(pipelineResourceName, parentParameters, pipelineDescriptionMarkup);
  }

  /**
   * Each call returns a new DitaComparisonRunner bound to this pipeline, and passes the caller's
   * override map as its second argument. No field stores the runner, so the pipeline holds no
   * reference to the runners it creates and several can exist at once.
   */
  @Override
  public com.lorsatia.framework.PipelineRunner newRunnerInstance(Map<Parameter<?>, Object> overrideDefaults) {
    return new DitaComparisonRunner(this, overrideDefaults);
  }


  /**
   * The constructor is private, so this is the only way shown to get an instance. Each call builds
   * a new pipeline with a freshly built parameter list, so two calls never share list objects.
   * z[253] and z[252] fill the first and third constructor slots, with the parameter list between
   * them.
   */
  public static MapPipeline getMapPipeline() {
    return new MapPipeline(
      z[253],
      createParameters(),
      z[252]
    );
  }

  /**
   * Builds every parameter in a fixed sequence, and each is appended as soon as it is configured,
   * so the list order follows the source order below. Each entry gets its marked-up description
   * through setMarkedUpDescription before it is added, so no parameter enters the list without
   * one.
   */
  private static List<Parameter<?>> createParameters() {
    List<Parameter<?>> parameters = new ArrayList<Parameter<?>>();
    Parameter<?> newParam;
    // Enum options take the owner class, the mode, the enum type, four z strings, a default found
    // through the enum's own static lookup, and two trailing z strings. The lookup runs here,
    // while the list is built, so any failure inside it would surface from getMapPipeline.
    newParam = new DitaEnumOptionParameter<>(DitaCompare.class,ParameterMode.OPTIONAL,OutputFormat.class,z[16],z[167],z[121],z[0],OutputFormat.getOutputFormat(z[76]),z[210],z[80]);
    if (newParam!=null) {
      newParam.setMarkedUpDescription(z[98]);
      parameters.add(newParam);
    }
    newParam =  new DitaEnumOptionParameter<>(DitaCompare.class,ParameterMode.OPTIONAL,MapResultStructure.class,z[15],z[74],z[205],z[45],MapResultStructure.getMapResultStructure(z[30]),z[210],z[80]);
    if (newParam!=null) {
      newParam.setMarkedUpDescription(z[234]);
      parameters.add(newParam);
    }
    newParam =  new DitaEnumOptionParameter<>(DitaCompare.class,ParameterMode.OPTIONAL,PreservationMode.class,z[227],z[152],z[12],z[117],PreservationMode.getPreservationMode(z[57]),z[210],z[80]);
    if (newParam!=null) {
      newParam.setMarkedUpDescription(z[39]);
      parameters.add(newParam);
    }
    newParam =  new DitaEnumOptionParameter<>(DitaCompare.class,ParameterMode.OPTIONAL,IndentOutput.class,z[157],z[75],z[10],z[13],IndentOutput.getIndentOutput(z[158]),z[210],z[80]);
    if (newParam!=null) {
      newParam.setMarkedUpDescription(z[8]);
      parameters.add(newParam);
    }
    // BooleanParameter entries take a plain boolean default. Most here default to true, a few to false.
    newParam =  new BooleanParameter(DitaCompare.class,ParameterMode.OPTIONAL,z[107],z[144],z[220],z[59],false,z[210],z[80]);
    if (newParam!=null) {
      newParam.setMarkedUpDescription(z[42]);
      parameters.add(newParam);
    }
    newParam =  new DitaEnumOptionParameter<>(DitaCompare.class,ParameterMode.OPTIONAL,MapUncomparedTopicMarkup.class,z[127],z[145],z[49],z[181],MapUncomparedTopicMarkup.getMapUncomparedTopicMarkup(z[188]),z[210],z[80]);
    if (newParam!=null) {
      newParam.setMarkedUpDescription(z[56]);
      parameters.add(newParam);
    }
    // From here the last argument changes from z[80] to z[231] while the second-to-last stays
    // z[210]. Entries that share these two trailing arguments always sit next to each other in
    // this method, so a new entry should go in the run whose trailing pair it shares.
    newParam =  new BooleanParameter(DitaCompare.class,ParameterMode.OPTIONAL,z[204],z[196],z[143],z[84],true,z[210],z[231]);
    if (newParam!=null) {
      newParam.setMarkedUpDescription(z[85]);
      parameters.add(newParam);
    }
    newParam =  new BooleanParameter(DitaCompare.class,ParameterMode.OPTIONAL,z[211],z[242],z[165],z[233],true,z[210],z[231]);
    if (newParam!=null) {
      newParam.setMarkedUpDescription(z[126]);
      parameters.add(newParam);
    }
    // String options have the same shape as boolean ones, but the default is a string, taken here
    // from z[65], rather than a boolean.
    newParam =  new com.lorsatia.framework.parameters.StringParameter(DitaCompare.class,ParameterMode.OPTIONAL,z[246],z[131],z[72],z[23],z[65],z[210],z[231]);
    if (newParam!=null) {
      newParam.setMarkedUpDescription(z[221]);
      parameters.add(newParam);
    }
    newParam =  new com.lorsatia.framework.parameters.StringParameter(DitaCompare.class,ParameterMode.OPTIONAL,z[148],z[44],z[92],z[22],z[213],z[210],z[231]);
    if (newParam!=null) {
      newParam.setMarkedUpDescription(z[11]);
      parameters.add(newParam);
    }
    newParam =  null;
    if (newParam!=null) {
      newParam.setMarkedUpDescription(z[168]);
      parameters.add(newParam);
    }
    newParam =  null;
    if (newParam!=null) {
      newParam.setMarkedUpDescription(z[245]);
      parameters.add(newParam);
    }
    newParam =  new com.lorsatia.framework.parameters.StringParameter(DitaCompare.class,ParameterMode.OPTIONAL,z[2],z[141],z[38],z[135],z[128],z[210],z[231]);
    if (newParam!=null) {
      newParam.setMarkedUpDescription(z[199]);
      parameters.add(newParam);
    }
    newParam =  new BooleanParameter(DitaCompare.class,ParameterMode.OPTIONAL,z[37],z[149],z[36],z[200],true,z[210],z[231]);
    if (newParam!=null) {
      newParam.setMarkedUpDescription(z[69]);
      parameters.add(newParam);
    }
    newParam =  new BooleanParameter(DitaCompare.class,ParameterMode.OPTIONAL,z[34],z[31],z[208],z[238],true,z[210],z[231]);
    if (newParam!=null) {
      newParam.setMarkedUpDescription(z[232]);
      parameters.add(newParam);
    }
    // The trailing pair becomes z[210], z[137], and it covers this entry through the track-changes
    // enum options that follow.
    newParam =  new com.lorsatia.framework.parameters.StringParameter(DitaCompare.class,ParameterMode.OPTIONAL,z[154],z[118],z[50],z[243],z[122],z[210],z[137]);
    if (newParam!=null) {
      newParam.setMarkedUpDescription(z[174]);
      parameters.add(newParam);
    }
    // HIDDEN rather than OPTIONAL, like the hidden BooleanParameter entry further down; the other
    // entries are OPTIONAL.
    newParam =  new com.lorsatia.framework.parameters.StringParameter(DitaCompare.class,ParameterMode.HIDDEN,z[130],z[66],z[136],z[138],z[203],z[210],z[137]);
    if (newParam!=null) {
      newParam.setMarkedUpDescription(z[189]);
      parameters.add(newParam);
    }
    newParam =  new com.lorsatia.framework.parameters.StringParameter(DitaCompare.class,ParameterMode.OPTIONAL,z[40],z[125],z[82],z[25],z[146],z[210],z[137]);
    if (newParam!=null) {
      newParam.setMarkedUpDescription(z[161]);
      parameters.add(newParam);
    }
    // z[57] is also the lookup key for the PreservationMode, WhitespaceProcessingMode and
    // ModifiedAttributeMode defaults. The same string goes to the static lookups of four different
    // enum types, so changing that slot changes all four defaults.
    newParam =  new DitaEnumOptionParameter<>(DitaCompare.class,ParameterMode.OPTIONAL,OxygenTrackChangesDeletedSpaceMode.class,z[19],z[52],z[61],z[111],OxygenTrackChangesDeletedSpaceMode.getOxygenTrackChangesDeletedSpaceMode(z[57]),z[210],z[137]);
    if (newParam!=null) {
      newParam.setMarkedUpDescription(z[193]);
      parameters.add(newParam);
    }
    newParam =  new DitaEnumOptionParameter<>(DitaCompare.class,ParameterMode.OPTIONAL,XmetalTrackChangesTableChangeMode.class,z[63],z[83],z[150],z[153],XmetalTrackChangesTableChangeMode.getXmetalTrackChangesTableChangeMode(z[99]),z[210],z[137]);
    if (newParam!=null) {
      newParam.setMarkedUpDescription(z[190]);
      parameters.add(newParam);
    }
    // Unlike every other enum default, this lookup key is a literal in the code rather than a z
    // entry, so it does not depend on the table's contents.
    newParam =  new DitaEnumOptionParameter<>(DitaCompare.class,ParameterMode.OPTIONAL,MapResultOrigin.class,z[102],z[237],z[133],z[197],MapResultOrigin.getMapResultOrigin("B"),z[210],z[41]);
    if (newParam!=null) {
      newParam.setMarkedUpDescription(z[186]);
      parameters.add(newParam);
    }
    newParam =  new com.lorsatia.framework.parameters.StringParameter(DitaCompare.class,ParameterMode.OPTIONAL,z[95],z[179],z[4],z[17],z[87],z[210],z[41]);
    if (newParam!=null) {
      newParam.setMarkedUpDescription(z[251]);
      parameters.add(newParam);
    }
    // z[188] is shared with the MapUncomparedTopicMarkup default above, so both lookups receive
    // the same key string.
    newParam =  new DitaEnumOptionParameter<>(DitaCompare.class,ParameterMode.OPTIONAL,MapCleanTemp.class,z[240],z[147],z[134],z[219],MapCleanTemp.getMapCleanTemp(z[188]),z[210],z[41]);
    if (newParam!=null) {
      newParam.setMarkedUpDescription(z[248]);
      parameters.add(newParam);
    }
    newParam =  new com.lorsatia.framework.parameters.StringParameter(DitaCompare.class,ParameterMode.OPTIONAL,z[78],z[6],z[226],z[191],z[151],z[210],z[41]);
    if (newParam!=null) {
      newParam.setMarkedUpDescription(z[100]);
      parameters.add(newParam);
    }
    // The second-to-last argument changes from z[210] to z[177] here, and it stays z[177] through
    // the StepsConflictResolution and string entries below. It then changes to z[182] for the rest
    // of the list.
    newParam =  new BooleanParameter(DitaCompare.class,ParameterMode.OPTIONAL,z[9],z[236],z[215],z[123],true,z[177],z[67]);
    if (newParam!=null) {
      newParam.setMarkedUpDescription(z[77]);
      parameters.add(newParam);
    }
    newParam =  new DitaEnumOptionParameter<>(DitaCompare.class,ParameterMode.OPTIONAL,WhitespaceProcessingMode.class,z[103],z[230],z[160],z[184],WhitespaceProcessingMode.getWhitespaceProcessingMode(z[57]),z[177],z[67]);
    if (newParam!=null) {
      newParam.setMarkedUpDescription(z[113]);
      parameters.add(newParam);
    }
    newParam =  new BooleanParameter(DitaCompare.class,ParameterMode.HIDDEN,z[73],z[120],z[114],z[132],false,z[177],z[67]);
    if (newParam!=null) {
      newParam.setMarkedUpDescription(z[228]);
      parameters.add(newParam);
    }
    newParam =  new BooleanParameter(DitaCompare.class,ParameterMode.OPTIONAL,z[89],z[223],z[94],z[194],true,z[177],z[192]);
    if (newParam!=null) {
      newParam.setMarkedUpDescription(z[5]);
      parameters.add(newParam);
    }
    newParam =  new DitaEnumOptionParameter<>(DitaCompare.class,ParameterMode.OPTIONAL,InvalidCalsTableBehaviour.class,z[28],z[108],z[58],z[55],InvalidCalsTableBehaviour.getInvalidCalsTableBehaviour(z[7]),z[177],z[192]);
    if (newParam!=null) {
      newParam.setMarkedUpDescription(z[35]);
      parameters.add(newParam);
    }
    newParam =  new BooleanParameter(DitaCompare.class,ParameterMode.OPTIONAL,z[91],z[235],z[18],z[101],true,z[177],z[192]);
    if (newParam!=null) {
      newParam.setMarkedUpDescription(z[239]);
      parameters.add(newParam);
    }
    newParam =  new DitaEnumOptionParameter<>(DitaCompare.class,ParameterMode.OPTIONAL,StepsConflictResolution.class,z[224],z[115],z[178],z[68],StepsConflictResolution.getStepsConflictResolution(z[163]),z[177],z[104]);
    if (newParam!=null) {
      newParam.setMarkedUpDescription(z[24]);
      parameters.add(newParam);
    }
    newParam =  new com.lorsatia.framework.parameters.StringParameter(DitaCompare.class,ParameterMode.OPTIONAL,z[222],z[29],z[244],z[124],z[88],z[177],z[104]);
    if (newParam!=null) {
      newParam.setMarkedUpDescription(z[140]);
      parameters.add(newParam);
    }
    // From this entry to the end, every parameter has z[182] as its second-to-last argument,
    // grouped by the last argument into runs ending in z[21], z[250] and z[71].
    newParam =  new BooleanParameter(DitaCompare.class,ParameterMode.OPTIONAL,z[54],z[97],z[185],z[119],true,z[182],z[21]);
    if (newParam!=null) {
      newParam.setMarkedUpDescription(z[81]);
      parameters.add(newParam);
    }
    newParam =  new DitaEnumOptionParameter<>(DitaCompare.class,ParameterMode.OPTIONAL,WarningReportMode.class,z[172],z[106],z[20],z[62],WarningReportMode.getWarningReportMode(z[195]),z[182],z[21]);
    if (newParam!=null) {
      newParam.setMarkedUpDescription(z[212]);
      parameters.add(newParam);
    }
    newParam =  new DitaEnumOptionParameter<>(DitaCompare.class,ParameterMode.OPTIONAL,ModifiedAttributeMode.class,z[51],z[206],z[218],z[116],ModifiedAttributeMode.getModifiedAttributeMode(z[57]),z[182],z[250]);
    if (newParam!=null) {
      newParam.setMarkedUpDescription(z[46]);
      parameters.add(newParam);
    }
    newParam =  new DitaEnumOptionParameter<>(DitaCompare.class,ParameterMode.OPTIONAL,UnmarkedChangeMode.class,z[112],z[139],z[187],z[27],UnmarkedChangeMode.getUnmarkedChangeMode(z[14]),z[182],z[250]);
    if (newParam!=null) {
      newParam.setMarkedUpDescription(z[48]);
      parameters.add(newParam);
    }
    newParam =  new DitaEnumOptionParameter<>(DitaCompare.class,ParameterMode.OPTIONAL,MapCopyScope.class,z[86],z[229],z[170],z[164],MapCopyScope.getMapCopyScope(z[166]),z[182],z[250]);
    if (newParam!=null) {
      newParam.setMarkedUpDescription(z[26]);
      parameters.add(newParam);
    }
    newParam =  new BooleanParameter(DitaCompare.class,ParameterMode.OPTIONAL,z[47],z[90],z[96],z[217],true,z[182],z[250]);
    if (newParam!=null) {
      newParam.setMarkedUpDescription(z[202]);
      parameters.add(newParam);
    }
    newParam =  new com.lorsatia.framework.parameters.StringParameter(DitaCompare.class,ParameterMode.OPTIONAL,z[176],z[43],z[93],z[171],"",z[182],z[250]);
    if (newParam!=null) {
      newParam.setMarkedUpDescription(z[249]);
      parameters.add(newParam);
    }
    newParam =  new BooleanParameter(DitaCompare.class,ParameterMode.OPTIONAL,z[129],z[64],z[109],z[214],false,z[182],z[71]);
    if (newParam!=null) {
      newParam.setMarkedUpDescription(z[79]);
      parameters.add(newParam);
    }
    newParam =  new com.lorsatia.framework.parameters.StringParameter(DitaCompare.class,ParameterMode.OPTIONAL,z[110],z[169],z[33],z[241],"",z[182],z[71]);
    if (newParam!=null) {
      newParam.setMarkedUpDescription(z[3]);
      parameters.add(newParam);
    }
    newParam =  new com.lorsatia.framework.parameters.StringParameter(DitaCompare.class,ParameterMode.OPTIONAL,z[180],z[198],z[162],z[173],"",z[182],z[71]);
    if (newParam!=null) {
      newParam.setMarkedUpDescription(z[142]);
      parameters.add(newParam);
    }
    // z[70] is used twice: as the lookup key for this enum default, and as the default of the
    // string option that follows. Editing that slot affects both.
    newParam =  new DitaEnumOptionParameter<>(DitaCompare.class,ParameterMode.OPTIONAL,XmlVersionDeclaration.class,z[183],z[60],z[159],z[155],XmlVersionDeclaration.getXmlVersionDeclaration(z[70]),z[182],z[71]);
    if (newParam!=null) {
      newParam.setMarkedUpDescription(z[175]);
      parameters.add(newParam);
    }
    newParam =  new com.lorsatia.framework.parameters.StringParameter(DitaCompare.class,ParameterMode.OPTIONAL,z[32],z[105],z[216],z[156],z[70],z[182],z[71]);
    if (newParam!=null) {
      newParam.setMarkedUpDescription(z[209]);
      parameters.add(newParam);
    }
    newParam =  new DitaEnumOptionParameter<>(DitaCompare.class,ParameterMode.OPTIONAL,StandaloneDeclaration.class,z[207],z[53],z[225],z[201],StandaloneDeclaration.getStandaloneDeclaration(z[1]),z[182],z[71]);
    if (newParam!=null) {
      newParam.setMarkedUpDescription(z[247]);
      parameters.add(newParam);
    }
    // The caller receives the ArrayList built here and nothing else keeps a reference to it, so
    // getMapPipeline hands it straight to the constructor.
    return parameters;
  }

  /**
   * The table holds 254 entries, indices 0 to 253, and both z[0] and z[253] are read above. Any
   * new index used in createParameters must stay under the array length, or an
   * ArrayIndexOutOfBoundsException is thrown when it runs.
   */
  private static final String[] z = new String[254];
  static {
    // This static block runs during class initialization, before any static method of the class
    // can execute, so z is filled before getMapPipeline reads it even though the array and block
    // appear later in the source. Each slot passes through toChars and then fromChars. For a
    // one-character string the first character is therefore XORed with 18 and then with 53, a
    // combined XOR of 39.
    for (int i = 0; i < z.length; i++) {
      z[i] = fromChars(toChars(""));
    }
  }

  /**
   * Every call returns the same constant, FOLDER, whatever parameters were set.
   */
  @Override
  public OutputMode getOutputMode() {
    return OutputMode.FOLDER;
  }
  
  // Converts a string to its characters; a single character is XORed with 0x12.
  private static char[] toChars(String str){
    // toCharArray returns a new array, so the in-place XOR here and in fromChars never alters the
    // source String.
    char[] ca = str.toCharArray();
    // Only strings of exactly one character are changed here. Longer or empty input is returned as
    // its plain character array.
    if (ca.length == 1) {
      ca[0] ^= 123-105;
    }
    return ca;
  }
  
  // XORs the characters in place with a repeating five-value key and interns the result.
  private static String fromChars(char[] ca){
    // The length is read once into alen, so the loop runs over each position exactly once and
    // writes every character back into the same array.
    for (int i = 0, alen = ca.length; alen > i; i++) {
      int key;
      // The key depends only on position modulo 5. For example, index 6 gives 6 % 5 = 1 and key
      // 101, and index 9 gives 4 and key 18. Because XOR with the same key undoes itself, applying
      // this loop twice returns the original characters.
      switch (i % 5) {
        case 0:
          key = 53;
          break;
        case 1:
          key = 101;
          break;
        case 2:
          key = 123;
          break;
        case 3:
          key = 114;
          break;
        default:
          key = 18;
          break;
      }
      ca[i] = (char) (ca[i] ^ key);
    }
    // intern returns the canonical instance for the text. Table entries with equal contents are
    // therefore the same String object, and so are equal literals elsewhere in the program.
    return (new String(ca)).intern();
  }
  
}
