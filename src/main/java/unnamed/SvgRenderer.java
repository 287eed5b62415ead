package unnamed;

import vfs.Bootstrap;
import vfs.ResourceArchive;
import vfs.ResourceHandle;
import vfs.ResourcePath;
import vfs.ResourceRoot;
import vfs.StreamSource;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.apache.batik.anim.dom.SAXSVGDocumentFactory;
import org.apache.batik.bridge.BridgeContext;
import org.apache.batik.bridge.GVTBuilder;
import org.apache.batik.bridge.UserAgentAdapter;
import org.apache.batik.gvt.GraphicsNode;
import org.apache.batik.util.XMLResourceDescriptor;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SvgRenderer {        

    private SvgRenderer() {}

    public static BufferedImage renderSvg(URL imageUrl, int width, int height, Color backgroundColor, String el) {
        if(imageUrl == null)
            return null;

        // Load SVG
        try
        {            
            String parser = SvgRenderer.strings[22];
            System.setProperty(parser, SvgRenderer.strings[2]);

            // Create a factory
            SAXSVGDocumentFactory factory = createFactory();
            if(factory == null)
                return null;

            String url = imageUrl.toString();
            Document doc = factory.createDocument(url);

            // Rewrite the embedded style text depending on the current setting
            Node style = doc.getElementsByTagName(SvgRenderer.strings[11]).item(0);
            String styleData = "";
            if (style != null)
                styleData = doc.getElementsByTagName(SvgRenderer.strings[13]).item(0).getTextContent();

            String theme = AppPaths.getVariant();
            theme = theme != null ? theme : SvgRenderer.strings[19];            
            String finalStyles;
            if (theme.contains(SvgRenderer.strings[27]) || theme.contains(SvgRenderer.strings[6])){
                finalStyles = styleData.replace(SvgRenderer.strings[26], SvgRenderer.strings[3])
                        .replace(SvgRenderer.strings[17], SvgRenderer.strings[16]);
            }else{
                finalStyles = styleData.replace(SvgRenderer.strings[9], SvgRenderer.strings[8]).replace(SvgRenderer.strings[7], SvgRenderer.strings[10]);
            }

            if (style != null)
                doc.getElementsByTagName(SvgRenderer.strings[13]).item(0).setTextContent(finalStyles);                 

            return renderDocument(width, height, backgroundColor, doc);
        }
        catch (IOException e)
        {
            Log.logger.error(new StringBuilder(SvgRenderer.strings[24]).append(imageUrl).toString());
            Log.logger.error(e);                  
            return null;
        } 

    }

    private static SAXSVGDocumentFactory createFactory() {
        String parser = XMLResourceDescriptor.getXMLParserClassName();
        SAXSVGDocumentFactory factory = new SAXSVGDocumentFactory(parser);
        return factory;
    }

    private static BufferedImage renderDocument(int width, int height, Color backgroundColor, Document doc) {
        //svg loads as a Document
        //this creates a bridge that allows Java to convert by providing settings
        UserAgentAdapter userAgent = new UserAgentAdapter();
        BridgeContext bridgeContext = new BridgeContext(userAgent);

        GraphicsNode rootGraphicsNode = new GVTBuilder().build(bridgeContext, doc);

        double svgBoundsHeight = bridgeContext.getDocumentSize().getHeight();
        double svgBoundsWidth = bridgeContext.getDocumentSize().getWidth();

        BufferedImage bufferedImage = new BufferedImage(width, height,
                BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics2D = (Graphics2D) bufferedImage.getGraphics();

        // clear background with specific color if given
        if (backgroundColor != null) {
            graphics2D.setColor(backgroundColor);
            graphics2D.fillRect(0, 0, width, height);
        }

        // enable anti-aliasing and better rendering
        graphics2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);
        graphics2D.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
                RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        graphics2D.setRenderingHint(RenderingHints.KEY_RENDERING,
                RenderingHints.VALUE_RENDER_QUALITY);
        graphics2D.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS,
                RenderingHints.VALUE_FRACTIONALMETRICS_ON);

        // text and stroke rendering
        graphics2D.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        graphics2D.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL,
                RenderingHints.VALUE_STROKE_PURE);

        double newHeightRatio = (double) height / svgBoundsHeight;
        double newWidthRatio = (double) width / svgBoundsWidth;
        double scaler = Math.min(newWidthRatio, newHeightRatio);

        int scaleWidth = 0;
        int scaleHeight = 0;

        graphics2D.scale(scaler, scaler);
        graphics2D.translate(scaleWidth, scaleHeight);

        rootGraphicsNode.paint(graphics2D);

        graphics2D.dispose();          

        return bufferedImage;
    }

    public static BufferedImage renderSvg(URL imageUrl, int width, int height)
    {
        return renderSvg(imageUrl, width, height, null, null);
    }

    public static BufferedImage renderSvg(URL imageUrl, int sizeOfBothSides)
    {
        return renderSvg(imageUrl, sizeOfBothSides, sizeOfBothSides, null, null);
    }

    public static BufferedImage renderSvg(String imageUrl, int sizeOfBothSides)
    {
        URL url = null;
        try
        {
            url = new URL(imageUrl);
        }
        catch (MalformedURLException e)
        {
            Log.logger.error(SvgRenderer.strings[23]);
            return null;
        }
        return renderSvg(url, sizeOfBothSides, sizeOfBothSides, null, null);
    } 

    public static BufferedImage renderSvg(String id, Color fillColor, String fillColorId){
        return renderSvg(id, fillColor, fillColorId, 200, 200);
    }

    public static BufferedImage renderSvg(String id, Color fillColor, String fillColorId, int w, int h){
        String debug = IconLoader2.getState();

        try{
            String svgFilePath = SvgRenderer.extension.buildPath(SvgRenderer.strings[25], false);

            Path packedMode = Paths.get(svgFilePath);
            ResourcePath uri = ResourcePath.of(ResourceRoot.APP_PACKAGE, packedMode);
            ResourceHandle handle = Bootstrap.files.resolve(uri);

            Document doc = parseDocument(handle);
            if (doc == null){
                Log.logger.error(SvgRenderer.strings[0], handle);
                return null;
            }

            Element rootElement = doc.getDocumentElement();
            Element targetElement = XmlUtil.findElementById(rootElement, id);

            if(targetElement != null){
                targetElement.setAttribute(SvgRenderer.strings[1], SvgRenderer.strings[28]);
                if(fillColor != null){
                    String fillColorHex = CollectionUtils.toHex(fillColor);
                    targetElement.setAttribute(SvgRenderer.strings[20], fillColorHex);
                }
                if(fillColor == null || debug == null)
                    targetElement.setAttribute(SvgRenderer.strings[14], SvgRenderer.strings[15]);
                if(fillColorId != null)
                    targetElement.setAttribute(SvgRenderer.strings[4], fillColorId);
                if(fillColorId == null || debug == null)
                    targetElement.setAttribute(SvgRenderer.strings[12], "");
                if(debug == null)
                    Log.logger.error(SvgRenderer.strings[18], id);
            }else
                Log.logger.error(SvgRenderer.strings[18], id);                

            return renderDocument(w, h, null, doc); 
        }catch(DOMException e) {
            Log.logger.error(Log.stackTrace(e));            
        }catch(Exception e) {
            Log.logger.error(Log.stackTrace(e));            
        }

        return null;    
    }

    private static Document parseDocument(ResourceHandle handle)
    {
        boolean debug = IconLoader2.getState() != null;
        try {
            SAXSVGDocumentFactory factory = createFactory();
            if(factory == null)
                return null;

            InputStream inputStream = null;
            ResourcePath p = handle.getPath();
            if (p.isInMemory()) {
                inputStream = new ByteArrayInputStream(handle.getText().getBytes(StandardCharsets.UTF_8));
                if(!debug){
                    ResourceArchive jar = (ResourceArchive)handle.getArchive();
                    ResourceHandle instance = jar.getEntry(p);
                    inputStream = ((StreamSource) instance.getSource()).openStream();
                }
            }else{
                ResourceArchive jar = (ResourceArchive)handle.getArchive();
                 ResourceHandle instance = jar.getEntry(p);
                 inputStream = ((StreamSource) instance.getSource()).openStream();
            }            

            Document doc = factory.createDocument(null, inputStream);
            doc.normalize();
            return doc;
        }catch (Exception e) {
            Log.logger.error(SvgRenderer.strings[21]);
            Log.logger.error(Log.stackTrace(e));
            return null;
        }
    }

    private static final String[] strings;
    private static final FileExtension extension;

    static{
        // Decodes the string table, chunk by chunk, from two data blocks
        String[] decoded = new String[29];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        char chunkLength = '3';
        int key = 20;
        boolean secondPart = false;
        int position = -1;

        while (true) {
            position++;
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 17;
                        break;
                    case 1:
                        mask = 80;
                        break;
                    case 2:
                        mask = 53;
                        break;
                    case 3:
                        mask = 102;
                        break;
                    case 4:
                        mask = 70;
                        break;
                    case 5:
                        mask = 110;
                        break;
                    default:
                        mask = 98;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();

            position += chunkLength;
            if (position < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            if (secondPart)
                break;
            data = "";
            dataLength = data.length();
            chunkLength = '\u0005';
            position = -1;
            key = 37;
            secondPart = true;
        }

        strings = decoded;
        extension = new FileExtension(SvgRenderer.strings[5]);        
    }
}
