/*
 * Entry drawn as a horizontal separator. An optional OptionFactory is passed to setCondition, the
 * no-argument constructor passes null, and each createComponent call returns a new
 * JPopupMenu.Separator.
 */
package unnamed;

import annotations.Nullable2;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

/**
* A menu item entry represented as a horizontal separator.
*/
public class MenuSeparatorEntry extends AbstractMenuEntry {

   public MenuSeparatorEntry() {
      this((OptionFactory)null);
   }

   public MenuSeparatorEntry(@Nullable2 OptionFactory condition) {
      this.setCondition(condition);
   }


   @Override
   public JComponent createComponent() {
      return new JPopupMenu.Separator();
   }

    public void log(String text, Object... args)
   {
   }
}
