/*
 * Builds a localized progress text for a processing step from the inherited mode and status, plus
 * this class's threshold and the inherited amount. describe first adds a label for the mode, then
 * a text for the status. The threshold is shown except in TEXTURING mode, and the amount is shown
 * only while the step is ongoing.
 */
package unnamed;

public class StepDescriptor extends Descriptor {

   /**
    * Set only through setThreshold and formatted into the ongoing and success texts.
    */
   private double threshold;
   
   private static final int[] MASK = {22, 7, 126, 72, 77, 17, 13};
   
   private static final String[] strings;
   
   static {
      // Sixteen slots are filled by two decode calls; the second continues at the index the first
      // returns.
      String[] decoded = new String[16];
      int count = decodeStrings("", '\u0012', 101, decoded, 0);
      decodeStrings("", '\u0012', 11, decoded, count);
      strings = decoded;
   }
   
   // Decodes length-prefixed, XOR-masked segments of data into out, starting at index count
   private static int decodeStrings(String data, int firstLength, int key, String[] out, int count) {
      int length = data.length();
      int segmentLength = firstLength;
      int position = 0;
      while (true) {
         char[] chars = data.substring(position, position + segmentLength).toCharArray();
         int index = 0;
         do {
            chars[index] = (char) (chars[index] ^ (key ^ MASK[index % 7]));
            index++;
         } while (index < chars.length);
         out[count++] = new String(chars).intern();
         position += segmentLength;
         if (position >= length) {
            return count;
         }
         segmentLength = data.charAt(position);
         position++;
      }
   }
   
   public void setThreshold(double value) {
 threshold = value; }

   @Override
   public String describe() {
      String r = new Messages(strings[2]).toString() + strings[9];
      // A mode outside these three cases adds no label, leaving only the prefix.
      switch (mode) {
      case DETECT:
         r += new Messages(strings[5]).toString() + " ";
         break;
      case PROPAG:
         r += new Messages(strings[10]).toString() + " ";
         break;
      case TEXTURING:
         r += new Messages(strings[3]).toString() + " ";
         break;
      }
      // other statuses yield no description
      String result = null;
      switch (status) {
      case ONGOING:
         result = r + " " + new Messages(strings[7]).toString();
         if (mode != Mode.TEXTURING) {
            result += strings[14] + String.format(strings[12], threshold)
                  + strings[1];
         }
         // The amount is truncated to an int, so 12.7 prints as 12; zero or negative amounts are
         // left out.
         if (amount > 0) {
            result += strings[13] + ((int) amount) + strings[11];
         }
         break;
      case DONE_SUCCESS:
         result = r + " " + new Messages(strings[15]).toString();
         if (mode != Mode.TEXTURING) {
            result += strings[0] + String.format(strings[4], threshold)
                  + strings[6];
         }
         break;
      case DONE_FAIL:
         // A failure adds no threshold or amount, only the failure text.
         result = r + " " + new Messages(strings[8]).toString() + "";
         break;
      }
      return result;
   }
   
   @Override
   public int getKind() {
 return 2; }
}
