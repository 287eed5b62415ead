package unnamed;

import java.awt.event.ActionEvent;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.util.Iterator;
import java.util.Map;

import javax.swing.AbstractAction;

class SaveAction extends AbstractAction
{
    final CalendarFrame owner;
    private final CalendarFrame parent;
    private static final String[] strings;
    
    // Decodes the string table from its two encoded blocks.
    static {
        final String[] decoded = new String[7];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        int chunkLength = '\u0003';
        int position = -1;
        int key = 72;
        boolean lastBlock = false;
        while (true) {
            position++;
            final char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 50;
                        break;
                    case 1:
                        mask = 98;
                        break;
                    case 2:
                        mask = 87;
                        break;
                    case 3:
                        mask = 48;
                        break;
                    case 4:
                        mask = 52;
                        break;
                    case 5:
                        mask = 62;
                        break;
                    default:
                        mask = 40;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((position += chunkLength) < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            if (lastBlock) {
                break;
            }
            data = "";
            dataLength = "".length();
            chunkLength = '"';
            position = -1;
            key = 109;
            lastBlock = true;
        }
        strings = decoded;
    }
    
    SaveAction(final CalendarFrame owner, final String s, final CalendarFrame parent) {
        super(s);
        this.owner = owner;
        this.parent = parent;
    }
    
    @Override
    public void actionPerformed(final ActionEvent actionEvent) {
        final String[] flags = Session.getFlags();
        final DirectoryChooser fileChooser = new DirectoryChooser();
        fileChooser.setDialogTitle(Messages.get(SaveAction.strings[5]));
        fileChooser.setFileSelectionMode(DirectoryChooser.FILES_ONLY);
        fileChooser.setAcceptAllFileFilterUsed(false);
        fileChooser.addChoosableFileFilter(CalendarFrame.fifthFilter);
        fileChooser.addChoosableFileFilter(CalendarFrame.sixthFilter);
        fileChooser.setFileFilter(CalendarFrame.fifthFilter);
        if (fileChooser.showDialog(this.parent, Messages.get(SaveAction.strings[3])) == DirectoryChooser.APPROVE_OPTION) {
            final String string = fileChooser.getSelectedFile().getAbsolutePath() + "";
            String s;
            if (fileChooser.getFileFilter().getDescription().equals(SaveAction.strings[4])) {
                s = SaveAction.strings[6];
            }
            else {
                s = SaveAction.strings[0];
            }
            final String string2 = string + s;
            try {
                try (FileOutputStream fileOutputStream = new FileOutputStream(string2)) {
                    final DataOutputStream dataOutputStream = new DataOutputStream(fileOutputStream);
                    AmountFormatter.writeHeader(dataOutputStream, this.owner.controller.getHeader());
                    final Iterator<Map.Entry<String, EntryData>> iterator = (Iterator<Map.Entry<String, EntryData>>)this.owner.controller.getEntries().entrySet().iterator();
                    // With a non-null flag array the first entry is written before checking for more.
                    boolean skipCheck = flags != null;
                    while (skipCheck || iterator.hasNext()) {
                        skipCheck = false;
                        final Map.Entry<String, EntryData> entry = iterator.next();
                        entry.getKey();
                        entry.getValue().write(dataOutputStream);
                        final ProgressHost host = ProgressHost.getInstance();
                        host.show(host.createMessage(new Object[] { SaveAction.strings[2] }));
                    }
                    dataOutputStream.flush();
                    dataOutputStream.close();
                }
            }
            catch (Exception ex) {
                Log.logger.error(SaveAction.strings[1] + Log.stackTrace(ex));
            }
            this.owner.setVisible(true);
        }
    }
}
