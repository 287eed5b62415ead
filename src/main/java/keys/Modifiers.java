/*
 * Stores a set of modifier keys and mouse buttons as one int of AWT extended-modifier bits, in the
 * field `bits`. `parse` rebuilds that int from text: it splits the text into tokens, pulls out the
 * named modifier tokens, then reads button numbers from the rest with a regex. The `set*Down` and
 * `setButton` methods all write through `setBits`, and `getDescription` renders the int with
 * `InputEvent.getModifiersExText`. A static int-array cache is shared by every instance. The
 * static block sets it, `parse` reads it, and `KeyCombo.toString` can replace it.
 */
package keys;

import annotations.NotNull;
import annotations.Nullable;

import java.awt.event.InputEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.CollectionUtils;
import unnamed.Counter;

public class Modifiers implements Option
{
  /**
   * Computed before the static block runs. `computeAllMask` never reads the string table, so
   * declaring this field earlier is harmless.
   */
  public static final int ALL_MASK = computeAllMask();
  
  private static int[] intCache;
  private static final String[] strings;

  // Decodes the encrypted string table.
  static
  {
    // Sets the shared cache before anything else, so `getCache` returns a non-null array after
    // class loading unless `setCache` replaces it later.
    setCache(new int[3]);
    String[] decoded = new String[13];
    int count = 0;
    String data = "";
    int dataLength = ""
        .length();
    int chunkLength = 4;
    int cipherKey = 83;
    boolean lastPart = false;
    int pos = -1;
    while (true)
    {
      pos++;
      char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
      int index = 0;
      do
      {
        int mask;
        switch (index % 7)
        {
          case 0:
            mask = 57;
            break;
          case 1:
            mask = 98;
            break;
          case 2:
            mask = 75;
            break;
          case 3:
            mask = 58;
            break;
          case 4:
            mask = 103;
            break;
          case 5:
            mask = 90;
            break;
          default:
            mask = 101;
            break;
        }
        chars[index] = (char) (chars[index] ^ (cipherKey ^ mask));
        index++;
      }
      while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      pos += chunkLength;
      if (pos < dataLength)
      {
        chunkLength = data.charAt(pos);
        continue;
      }
      if (lastPart)
        break;
      data = "";
      dataLength = "".length();
      chunkLength = 9;
      cipherKey = 124;
      pos = -1;
      lastPart = true;
    }
    strings = decoded;
  }

  
  /**
   * These constants read the decoded table, so they must stay below the static block. Static
   * initializers run in textual order, and above it they would index a null array.
   */
  public static final String TEXT_A = strings[3];
  public static final String TEXT_B = strings[5];
  public static final String TEXT_C = strings[4];
  public static final String TEXT_D = strings[1];
  public static final String TEXT_E = strings[8];
  
  

  /**
   * Holds the combined `InputEvent` extended-modifier masks; equality in `sameModifiers` compares
   * this value directly.
   */
  protected int bits;
  
  
  public Modifiers()
  {
    clear();
  }
  
  
  public Modifiers(int bits)
  {
    // `this()` zeroes the flags through `clear` before the given value overwrites them.
    this();
    this.bits = bits;
  }


  /**
   * Creates a copy of the given Modifiers object.
   */
  public Modifiers(@NotNull Modifiers modifiers)
  {
    this();
    this.bits = modifiers.bits;
  }

  
  @Override
  public @NotNull
  String toString()
  {
    return new StringBuilder(strings[11]).append(getDescription()).toString();
  }


  @Override
  public @NotNull
  String getDescription()
  {
    return InputEvent.getModifiersExText(bits);
  }


  @Override
  public boolean parse(String toBeParsed)
  {
    List<String> scanned = new ArrayList<>(Arrays.asList(toBeParsed.split(strings[7])));
    
    // Clears first, so flags from an earlier parse never survive into the new result.
    clear();
    
    // `remove(Object)` drops the first matching token and returns whether it was found. Each named
    // modifier therefore sets its flag and stays out of the button scan, but a repeated token
    // leaves a copy that still reaches the pattern.
    setMetaDown(scanned.remove(strings[0]));
    setCtrlDown(scanned.remove(strings[6]));
    int[] cache = getCache();
    setShiftDown(scanned.remove(strings[12]));
    setAltDown(scanned.remove(strings[10]));
    
    Pattern pattern = Pattern.compile(strings[2]);
    // The cache is read before the loop, and the counter grows only when no cache array is
    // present.
    if (cache == null)
      Counter.setCount(Counter.getCount() + 1);
    for (String val : scanned)
    {
      Matcher matcher = pattern.matcher(val);
      if (matcher.find())
      {
        String match = matcher.group(0);
        // The matched text, with the second pattern's matches removed, must parse as an int or
        // `parseInt` throws. `clearAll` is false, so each button adds to the flags already set.
        setButton(Integer.parseInt(match.replaceAll(strings[9], "")), true, false);
      }
    }
    
    // A lone shift token, for example, leaves `bits` equal to `SHIFT_DOWN_MASK`, which is
    // positive, so the result is true.
    return isNonEmpty();
  }


  public boolean containsAny(@Nullable Integer... arr)
  {
    // A null array gives false, while an empty array falls back to asking whether any `ALL_MASK`
    // flag is set.
    if (arr == null) 
      return false;
    else if (arr.length == 0) 
      return hasExtendedFlags();

    for (Integer val : arr)
      if (val != null && hasButton(val))
        return true;
    
    return false;
  }


  /**
   * Gets whether any flag of ALL_MASK is set.
   */
  public boolean hasExtendedFlags()
  {
    return (bits & ALL_MASK) != 0;
  }


  @Override
  public boolean hasOtherFlags()
  {
    return (bits & ~ALL_MASK) != 0;
  }


  /**
   * Clears all flags of ALL_MASK.
   */
  public void clearExtendedFlags()
  {
    this.bits = this.bits & ~ ALL_MASK;
  }


  public boolean isNonEmpty()
  {
    return bits > 0;
  }


  /**
   * Checks whether the keyboard options contains given set of buttons.
   * @param buttons Array of unique numbers that represent the given buttons.
   * @return True if keyboard options contains given buttons, otherwise false.
   */
  public boolean containsAll(@Nullable Integer... buttons)
  {
    if (buttons == null)
      return false;

    // Any null entry fails the check, and an empty array passes because the loop never runs.
    for (Integer w : buttons)
      if (w == null || !hasButton(w))
        return false;
    
    return true;
  }


  /**
   * Clears all buttons (flags) from this object.
   */
  @Override
  public final void clear()
  {
    bits = 0;
  }


  public void setButton(int unique, boolean active, boolean clearAll)
  {
    // Button 0 only clears the `ALL_MASK` flags and returns, and `clearAll` clears them before the
    // new button is set.
    if (clearAll || unique == 0)
    {
      clearExtendedFlags();
      if (unique == 0)
        return;
    }
    
    // `getMaskForButton` throws `IllegalArgumentException` for a button number outside the range
    // AWT supports.
    setBits(InputEvent.getMaskForButton(unique), active);
  }


  @Override
  public void setShiftDown(boolean active)
  {
    setBits(InputEvent.SHIFT_DOWN_MASK, active);
  }


  @Override
  public void setCtrlDown(boolean active)
  {
    setBits(InputEvent.CTRL_DOWN_MASK, active);
  }


  @Override
  public void setMetaDown(boolean active)
  {
    setBits(InputEvent.META_DOWN_MASK, active);
  }


  @Override
  public void setAltDown(boolean active)
  {
    setBits(InputEvent.ALT_DOWN_MASK, active);
  }


  @Override
  public void setAltGraphDown(boolean active)
  {
    setBits(InputEvent.ALT_GRAPH_DOWN_MASK, active);
  }


  public void setBits(int bits, boolean active)
  {
    this.bits = CollectionUtils.applyFlag(this.bits, bits, active);
  }


  public boolean hasButton(int id)
  {
    return (InputEvent.getMaskForButton(id) & bits) != 0;
  }


  @Override
  public boolean isShiftDown()
  {
    return (bits & InputEvent.SHIFT_DOWN_MASK) != 0;
  }


  @Override
  public boolean isCtrlDown()
  {
    return (bits & InputEvent.CTRL_DOWN_MASK) != 0;
  }


  @Override
  public boolean isMetaDown()
  {
    return (bits & InputEvent.META_DOWN_MASK) != 0;
  }


  @Override
  public boolean isAltDown()
  {
    return (bits & InputEvent.ALT_DOWN_MASK) != 0;
  }


  @Override
  public boolean isAltGraphDown()
  {
    return (bits & InputEvent.ALT_GRAPH_DOWN_MASK) != 0;
  }


  protected static final int computeAllMask()
  {
    int modsEx = 0;
    // Every mask in this array is ORed into the result, so adding an entry widens `ALL_MASK`.
    int[] flagArray =
    {
    };

    for (int i = 0; i < flagArray.length; i++)
      modsEx |= flagArray[i];

    return modsEx;
  }


  public int firstPressedButton()
  {

    // Scans button numbers 1 through 20 in order and returns the lowest one whose mask is set, or
    // 0 when none matched.
    for (int i = 1; i < 21; i++)
      if (hasButton(i))
        return i;

    return 0;
  }


  public boolean sameModifiers(Object val)
  {
    // Null or any non-`Modifiers` value gives false; otherwise only the raw bit values are
    // compared.
    if (val instanceof Modifiers)
      return bits == ((Modifiers) val).bits;
    return false;
  }


  /**
   * Replaces the array for every instance, which changes whether the next `parse` bumps the
   * counter.
   */
  public static void setCache(int[] val)
  {
    intCache = val;
  }


  public static int[] getCache()
  {
    return intCache;
  }
  
}
