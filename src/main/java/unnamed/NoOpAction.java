/*
 * Gives Action no-op defaults for every member but actionPerformed, so a lambda can supply just
 * that; values and listeners are dropped, getValue returns null and isEnabled reports false.
 */
package unnamed;

import java.beans.PropertyChangeListener;

import javax.swing.Action;

@FunctionalInterface
interface NoOpAction extends Action {
    @Override
    default Object getValue(final String key) {
        return null;
    }

    @Override
    default void putValue(final String key, final Object value) {

    }

    @Override
    default void setEnabled(final boolean b) {

    }

    @Override
    default boolean isEnabled() {
        return false;
    }

    @Override
    default void addPropertyChangeListener(final PropertyChangeListener listener) {

    }

    @Override
    default void removePropertyChangeListener(final PropertyChangeListener listener) {

    }
}
