/*
 * Implements Prefix so that accept returns false for every list.
 */
package unnamed;

import java.util.List;

class RejectingListFilter implements Prefix {

    @Override
    public boolean accept(List<String> list) {
        return false;
    }
}
