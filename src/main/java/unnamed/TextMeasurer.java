/*
 * Measures strings with the font and render context taken from a Graphics2D at construction, so
 * later font changes on that Graphics2D do not alter results.
 */
package unnamed;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;

public class TextMeasurer {
    private Font font;
    private FontRenderContext fontRenderContext;
    
    public TextMeasurer(Graphics2D g2d) {        
        this.font = g2d.getFont();
        this.fontRenderContext = g2d.getFontRenderContext();
    }
    
    private Rectangle2D getBounds(String measureString){
        return this.font.getStringBounds(measureString, this.fontRenderContext);
    }
    
    /**
     * Each call recomputes the full string bounds and keeps only one dimension.
     */
    public double getStringWidth(String measureString){
        return getBounds(measureString).getWidth();
    }
    
    public double getStringHeight(String measureString){
        return getBounds(measureString).getHeight();
    }
    
}
