/*
 * Mutable holder that pairs any object with a boolean flag; the flag starts false and neither
 * constructor sets it.
 */
package unnamed;

public class FlaggedValue {
    private boolean flag = false;
    private Object value;

    public FlaggedValue() {
        value = null;
    }
    public FlaggedValue(Object arg){
        value = arg;
    }

    public boolean getFlag(){
        return flag;
    }

    public void setFlag(boolean flag){
        this.flag = flag;
    }

    public Object getValue(){
        return value;
    }

    public void setValue(Object arg){
        value = arg;
    }


}
