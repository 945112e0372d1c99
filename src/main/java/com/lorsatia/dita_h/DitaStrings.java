/*
 * Builds a table of shared string constants at class load. Each masked value passes through
 * prepare and then unmask, so characters are XORed back into readable form and the result is
 * interned. A second group of constants is formed by joining a conditionally chosen prefix to
 * constants declared earlier. This works only because static fields initialise in textual order.
 */
package com.lorsatia.dita_h;

public class DitaStrings
{

  public static  final String	scb  = unmask(prepare(""));
	public static  final String	sw  = unmask(prepare(""));
	public static  final String	sl  = unmask(prepare(""));
	public static  final String	sab  = unmask(prepare(""));
	public static  final String	sbb  = unmask(prepare(""));
	public static  final String	sa  = unmask(prepare(""));
	public static  final String	shb  = unmask(prepare(""));
	public static  final String	sS  = unmask(prepare(""));
	public static  final String	swb  = unmask(prepare(""));
	/**
	 * This plain literal bypasses prepare and unmask.
	 */
	public static  final String smb = "";
	public static  final String	sm  = unmask(prepare(""));
	public static  final String	sb  = unmask(prepare(""));
	public static  final String	sM  = unmask(prepare(""));
	public static  final String	sQ  = unmask(prepare(""));
	public static  final String	sW  = unmask(prepare(""));
	public static  final String	sib  = unmask(prepare(""));
	public static  final String	sc  = unmask(prepare(""));
	public static  final String	sfb  = unmask(prepare(""));
	public static  final String	sy  = unmask(prepare(""));
	public static  final String	sI  = unmask(prepare(""));
	public static  final String	slb  = unmask(prepare(""));
	public static  final String	sA  = unmask(prepare(""));
	public static  final String	sp  = unmask(prepare(""));
	public static  final String	sC  = unmask(prepare(""));
	public static  final String	seb  = unmask(prepare(""));
	public static  final String	skb  = unmask(prepare(""));
	public static  final String	sf  = unmask(prepare(""));
	public static  final String	sE  = unmask(prepare(""));
	public static  final String	sk  = unmask(prepare(""));
	public static  final String	sh  = unmask(prepare(""));
	public static  final String	sxb  = unmask(prepare(""));
	public static  final String	spb  = unmask(prepare(""));
	public static  final String	sG  = unmask(prepare(""));
	public static  final String	sO  = unmask(prepare(""));
	public static  final String	sjb  = unmask(prepare(""));
	public static  final String	sr  = unmask(prepare(""));
	public static  final String	si  = unmask(prepare(""));
	public static  final String	sK  = unmask(prepare(""));
	public static  final String	ss  = unmask(prepare(""));
	public static  final String	se  = unmask(prepare(""));
	public static  final String	srb  = unmask(prepare(""));
	public static  final String	sqb  = unmask(prepare(""));
	public static  final String	st  = unmask(prepare(""));
	public static  final String	sq  = unmask(prepare(""));
	public static  final String	sY  = unmask(prepare(""));
	public static  final String	sn  = unmask(prepare(""));
	public static  final String	sdb  = unmask(prepare(""));
	public static  final String	sg  = unmask(prepare(""));
	public static  final String	sob  = unmask(prepare(""));
	public static  final String	sU  = unmask(prepare(""));
	public static  final String	so  = unmask(prepare(""));
	public static  final String	su  = unmask(prepare(""));
	public static  final String	sgb  = unmask(prepare(""));
	public static  final String	sd  = unmask(prepare(""));
	public static  final String	sj  = unmask(prepare(""));

  public static final String snb = "";

	private static char[] prepare( String text )
	{
		 // toCharArray gives a new array, so unmask can change it in place without touching the
		 // source string.
		 char[] chars  = text.toCharArray();
		 // A single character is XORed with 7 here and then with 119 in unmask, so its net mask is
		 // 7 ^ 119 = 112. Longer inputs pass through unchanged.
		 if( chars.length == 1 )
			 chars[0]  = (char)(chars[0] ^ 7);

		return chars;
	}

	// XORs each character with a key that cycles over five values
	private static String unmask( char[] chars )
	{
		int length = chars.length;
		for (int index = 0; length  > index ; index++){
			int key;
			// The index picks the key, so index 0 and index 5 both use 119, and index 6 uses 124.
			switch (index % 5){
				case 0 : key = 119; break;
				case 1 : key = 124; break;
		   case 2 : key = 65; break;
		   case 3 : key = 85; break;
				default : key = 7; break;
			}
			 chars[index]  = (char)(chars[index] ^ key);
    }

		// Interning makes every equal result the same instance.
		return new String(chars).intern();
	}

  /**
   * Although declared after the methods, this is still initialised in textual order, after sj.
   */
  public static final String	ssb = unmask(prepare(""));

	public static final char[]	stb = {
	};

	public static final int	sub = 100;
	public static final int	svb = 16;

	/**
	 * The prefix is empty when sb equals the empty string; otherwise it is a newly unmasked value.
	 * sb and se must be declared above this line. If sb came later it would still be null here and
	 * sb.equals would throw; if se came later, the text "null" would be appended. These joined
	 * results are built at run time and are not interned.
	 */
	public static final String	sv = (sb.equals("") ? "" : unmask(prepare(""))) + se;
	public static final String	sx = (sb.equals("") ? "" : unmask(prepare(""))) + sf;
	public static final String	sz = (sb.equals("") ? "" : unmask(prepare(""))) + sg;
	public static final String	sB = (sb.equals("") ? "" : unmask(prepare(""))) + sh;
	public static final String	sD = (sb.equals("") ? "" : unmask(prepare(""))) + si;
	public static final String	sF = (sb.equals("") ? "" : unmask(prepare(""))) + sj;
	public static final String	sH = (sb.equals("") ? "" : unmask(prepare(""))) + sk;
	public static final String	sJ = (sb.equals("") ? "" : unmask(prepare(""))) + sl;
	public static final String	sL = (sb.equals("") ? "" : unmask(prepare(""))) + sm;
	public static final String	sN = (sb.equals("") ? "" : unmask(prepare(""))) + sn;
	public static final String	sP = (sb.equals("") ? "" : unmask(prepare(""))) + so;
	public static final String	sR = (sb.equals("") ? "" : unmask(prepare(""))) + sq;
	public static final String	sT = (sb.equals("") ? "" : unmask(prepare(""))) + sr;
	public static final String	sV = (sb.equals("") ? "" : unmask(prepare(""))) + ss;
	public static final String	sX = (sb.equals("") ? "" : unmask(prepare(""))) + st;
	/**
	 * Unlike the lines above, this one tests sd and appends sp.
	 */
	public static final String	sZ = (sd.equals("") ? "" : unmask(prepare(""))) + sp;

}
