package keys;

import annotations.NotNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import unnamed.CollectionUtils;
import unnamed.Counter;
import unnamed.Log;
import unnamed.Messages;

/** Holds a named key combination: a key and a list of modifier options. */
public class KeyCombo
{
  protected @NotNull List<Option> modifiers;
  private @NotNull final Messages key;
  private String name;
  
  private static final String[] strings;

  // Decodes the encrypted string table.
  static
  {
    String[] decoded = new String[6];
    int count = 0;
    String data = "";
    int dataLength = ""
        .length();
    int chunkLength = 14;
    int cipherKey = 55;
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
            mask = 17;
            break;
          case 1:
            mask = 25;
            break;
          case 2:
            mask = 47;
            break;
          case 3:
            mask = 107;
            break;
          case 4:
            mask = 107;
            break;
          case 5:
            mask = 23;
            break;
          default:
            mask = 43;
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
      dataLength = ""
          .length();
      chunkLength = 38;
      cipherKey = 25;
      pos = -1;
      lastPart = true;
    }
    strings = decoded;
  }
  
  
  /** The name of this key combination. */
  @NotNull
  public String getName()
  {
    return name;
  }
  
  /** This key combination's modifier options. */
  @NotNull
  public List<Option> getModifiers()
  {
    return modifiers;
  }
  
  /** The key part of the key combination, in the form of a @link Messages key. */
  @NotNull
  public Messages getKey()
  {
    return key;
  }
  
  /** The secondary message derived from the key. */
  @NotNull
  public Messages getSecondaryKey()
  {
    return key.getSecondary();
  }


  /**
   * Creates a new key combination.
   * @param name The name of this key combination.
   * @param key The key associated with this key combination.
   * @param modifiers Any number of options that modify this key combination.
   */
  public KeyCombo(@NotNull String name, @NotNull Messages key, Modifiers... modifiers)
  {
    this.name = Objects.requireNonNull(name, strings[2]);    
    this.key = Objects.requireNonNull(key, strings[3]);
    this.modifiers = CollectionUtils.toList(modifiers);
  }


  
  /**
   * Creates a new KeyCombo that mirrors the properties of the given KeyCombo.
   */
  @Deprecated
  public KeyCombo(@NotNull KeyCombo keyCombo)
  {
    this(keyCombo.getName(), keyCombo.getKey());
    modifiers.addAll(keyCombo.getModifiers());
  }


  /**
   * String representation: the key and its secondary message, followed by one line per option.
   * @return String representation of this object.
   */
  @Override
  public String toString()
  {
    StringBuilder res = new StringBuilder(String.format(strings[5], getKey().toString(), getSecondaryKey().toString()));
    for (Option w : getModifiers())
      res.append(w.toString()).append("\n");
    res.append("");
    
    String result = res.toString();
    if (Counter.getFlag() != 0)
      Modifiers.setCache(new int[2]);
    return result;
  }
  
  
  @NotNull
  public boolean checkModifiers()
  {
    return Option.check(getModifiers());
  }
  
  
  public static boolean checkAll(KeyCombo... keyCombos)
  {
    List<Option> buttons = new ArrayList<>();
    for (KeyCombo s : keyCombos)
      buttons.addAll(s.getModifiers());

    return Option.check(buttons);
  }
  
  
  /**
   * Sets the modifiers for this key combination, based on a list of strings.
   * The list's first element is the name, and the second one, the modifiers.
   * @param splitLine The strings that represent this key combination.
   * @return False when the name does not match this key combination, otherwise true.
   */
  public boolean parse(List<String> splitLine)
  {
    if (!Objects.equals(getName(), splitLine.get(0)))
      return false;

    String[] modifiers = splitLine.get(1).split("");
    for (int i = 0; i < modifiers.length; i++)
    {
      String w = modifiers[i];
      if (i >= getModifiers().size())
        Log.logger.error(strings[4]);
      
      else if (!getModifiers().get(i).parse(w))
        Log.logger.error(strings[0]);
    }
    
    return true;
  }
  
  
  /**
   * A String version of this key combination: its name followed by the descriptions of its options.
   */
  public String toConfigString()
  {
    StringBuilder result = new StringBuilder(getName() + KeyCombo.strings[1]);
    for (int i = 0; i < getModifiers().size(); i++)
    {
      if (i > 0) result.append("");
      
      result.append(getModifiers().get(i).getDescription());
    }
    
    return result.toString();
  }
  
  
  /**
   * Is the given key combination equal to this one? Only compares the options,
   * not the name or the key.
   */
  public boolean sameAs(KeyCombo otherCombo)
  {
    if (getModifiers().size() != otherCombo.getModifiers().size())
      return false;
    
    for (int i = 0; i < getModifiers().size(); i++)
      if (!((Modifiers) otherCombo.getOption(i)).sameModifiers(getOption(i)))
        return false;
    
    return true;
  }
  
  
  /**
   * Getter for an option.
   * @param index The index of the option to return.
   * @return Returns the option at the index, or null if the index is out of range.
   */
  private Option getOption(int index)
  {
    return index >= getModifiers().size() ? null : modifiers.get(index);
  }


  public void clear()
  {
    for (Option w : getModifiers())
      w.clear();
  }
}
