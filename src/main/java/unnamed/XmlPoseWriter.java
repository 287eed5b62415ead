package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.io.output.CountingOutputStream;
import org.jogamp.vecmath.Quat4f;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XmlPoseWriter {
    public XmlPoseWriter(Path path) {
        this.path = path;
    }

    public boolean writePoseFrom(geometry.Transform transform) {
        geometry.Quat4d rotation = new geometry.Quat4d();
        transform.get(rotation);
        geometry.Vector3 translation = new geometry.Vector3();
        transform.get(translation);
        return writePose(rotation, translation);
    }

    public boolean writePose(geometry.Quat4d rotation, geometry.Vector3 translation) {
        ArchiveReader.getAll();


        try {
            File archiveFile = path.toFile();
            BackupInfo backupInfo = BackupFiles.readInfo(archiveFile);
            Document xmlDocument = BackupFiles.parse(BackupFiles.load(archiveFile, backupInfo));
            if (xmlDocument == null) {
                return false;
            }

            Element ijmdta = xmlDocument.getDocumentElement();
            ijmdta.normalize();
            List robotPositions = XmlUtil.toList(ijmdta.getElementsByTagName(labels[22]));
            if (CollectionUtils.isEmpty(robotPositions)) {
                robotPositions = new ArrayList(1);
                Element camsPos = (Element) ijmdta.getElementsByTagName(labels[7]).item(0);
                if (camsPos == null) {
                    throw new IOException(labels[14]);
                }

                Element cposElem = (Element) camsPos.getElementsByTagName(labels[12]).item(0);
                if (cposElem == null) {
                    throw new IOException(labels[2]);
                }

                robotPositions.add(XmlUtil.appendElement(cposElem, labels[24], ""));
            }

            Quat4f pose = new Quat4f();
            pose.set(rotation);
            Iterator positionIterator = robotPositions.iterator();

            while (positionIterator.hasNext()) {
                Element positionElement = (Element) positionIterator.next();
                positionElement.setAttribute(labels[3], labels[15]);
                Node rotElement = positionElement.getElementsByTagName(labels[4]).item(0);
                if (!(rotElement instanceof Element)) {
                    rotElement = XmlUtil.appendElement(positionElement, labels[1], "");
                }

                Element rotElem = (Element) rotElement;
                rotElem.setTextContent("");
                rotElem.setAttribute(labels[16], labels[6]);
                XmlUtil.appendElement(rotElem, "", String.valueOf(pose.x)).setAttribute(labels[16], labels[5]);
                XmlUtil.appendElement(rotElem, "", String.valueOf(pose.y)).setAttribute(labels[16], labels[8]);
                XmlUtil.appendElement(rotElem, "", String.valueOf(pose.z)).setAttribute(labels[16], labels[8]);
                XmlUtil.appendElement(rotElem, "", String.valueOf(pose.w)).setAttribute(labels[16], labels[8]);
                Node posElement = positionElement.getElementsByTagName(labels[9]).item(0);
                if (!(posElement instanceof Element)) {
                    posElement = XmlUtil.appendElement(positionElement, labels[13], "");
                }

                Element posElem = (Element) posElement;
                posElem.setAttribute(labels[16], labels[6]);
                posElem.setTextContent("");
                XmlUtil.appendElement(posElem, "", String.valueOf(translation.x)).setAttribute(labels[16], labels[8]);
                XmlUtil.appendElement(posElem, "", String.valueOf(translation.y)).setAttribute(labels[16], labels[8]);
                XmlUtil.appendElement(posElem, "", String.valueOf(translation.z)).setAttribute(labels[16], labels[8]);
            }

            ijmdta.normalize();

            try (FileOutput mainStream = new FileOutput(archiveFile, backupInfo.dataOffset, backupInfo.dataLength);
                 CountingOutputStream outputStream = new CountingOutputStream(mainStream)) {
                Transformer xformer = TransformerFactory.newInstance().newTransformer();
                xformer.setOutputProperty(labels[0], labels[19]);
                xformer.setOutputProperty(labels[23], labels[10]);
                xformer.setOutputProperty(labels[17], labels[20]);
                xformer.setOutputProperty(labels[26], labels[18]);
                xformer.setOutputProperty(labels[25], "");
                xformer.transform(new DOMSource(ijmdta), new StreamResult(outputStream));
                long newByteCount = backupInfo.byteCount;
                backupInfo.byteCount = outputStream.getByteCount();
            }

            backupInfo.fileLength = archiveFile.length();
            BackupFiles.writeInfo(archiveFile, backupInfo);
            return true;
        } catch (TransformerException e) {
            Log.logger.error(labels[21]);
            Log.logger.error(Log.stackTrace(e));
        } catch (IOException e) {
            Log.logger.error(labels[11]);
            Log.logger.error(Log.stackTrace(e));
        }

        return false;
    }

    private Path path;
    private static final String[] labels;

    // decodes the obfuscated label texts, stored as two length-prefixed blobs
    static {
        String[] decoded = new String[27];
        int count = 0;
        String blob = "";
        int blobLength = ""
                .length();
        int partLength = '\u0006';
        int position = -1;
        int key = 11;
        boolean lastBlob = false;

        while (true) {
            position++;
            char[] chars = blob.substring(position, position + partLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 14;
                        break;
                    case 1:
                        mask = 1;
                        break;
                    case 2:
                        mask = 27;
                        break;
                    case 3:
                        mask = 45;
                        break;
                    case 4:
                        mask = 106;
                        break;
                    case 5:
                        mask = 112;
                        break;
                    default:
                        mask = 107;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();

            if ((position += partLength) < blobLength) {
                partLength = blob.charAt(position);
                continue;
            }

            if (lastBlob) {
                break;
            }

            blob = "";
            blobLength = ""
                    .length();
            partLength = ')';
            position = -1;
            key = 120;
            lastBlob = true;
        }

        labels = decoded;
    }
}
