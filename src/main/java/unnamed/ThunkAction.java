/*
 * Lets a no-argument lambda act as an Action, ignoring the event.
 */
package unnamed;

import java.awt.event.ActionEvent;

@FunctionalInterface
interface ThunkAction extends NoOpAction {
    @Override
    default void actionPerformed(ActionEvent e) {
        perform();
    }

    void perform();
}
