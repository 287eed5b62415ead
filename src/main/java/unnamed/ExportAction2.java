package unnamed;

import java.awt.event.ActionEvent;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.util.Iterator;

import javax.swing.AbstractAction;

class ExportAction2 extends AbstractAction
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
        int key = 74;
        boolean lastBlock = false;
        while (true) {
            position++;
            final char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 6;
                        break;
                    case 1:
                        mask = 20;
                        break;
                    case 2:
                        mask = 118;
                        break;
                    case 3:
                        mask = 37;
                        break;
                    case 4:
                        mask = 37;
                        break;
                    case 5:
                        mask = 29;
                        break;
                    default:
                        mask = 95;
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
            chunkLength = '\u0017';
            position = -1;
            key = 50;
            lastBlock = true;
        }
        strings = decoded;
    }
    
    ExportAction2(final CalendarFrame owner, final String s, final CalendarFrame parent) {
        super(s);
        this.owner = owner;
        this.parent = parent;
    }
    
    @Override
    public void actionPerformed(final ActionEvent actionEvent) {
        final DirectoryChooser fileChooser = new DirectoryChooser();
        fileChooser.setDialogTitle(Messages.get(ExportAction2.strings[1]));
        final String[] flags = Session.getFlags();
        fileChooser.setFileSelectionMode(DirectoryChooser.FILES_ONLY);
        fileChooser.setAcceptAllFileFilterUsed(false);
        fileChooser.addChoosableFileFilter(CalendarFrame.fifthFilter);
        fileChooser.addChoosableFileFilter(CalendarFrame.sixthFilter);
        fileChooser.setFileFilter(CalendarFrame.fifthFilter);
        if (fileChooser.showDialog(this.parent, Messages.get(ExportAction2.strings[3])) == DirectoryChooser.APPROVE_OPTION) {
            final String string = fileChooser.getSelectedFile().getAbsolutePath() + "";
            String s;
            if (fileChooser.getFileFilter().getDescription().equals(ExportAction2.strings[6])) {
                s = ExportAction2.strings[0];
            }
            else {
                s = ExportAction2.strings[2];
            }
            final String string2 = string + s;
            try {
                try (FileOutputStream fileOutputStream = new FileOutputStream(string2)) {
                    final DataOutputStream dataOutputStream = new DataOutputStream(fileOutputStream);
                    AmountFormatter.writeItemHeader(dataOutputStream);
                    final Iterator<ItemData> iterator = this.owner.controller.getItemStore().getItems().iterator();
                    // With a non-null flag array the first item is written before checking for more.
                    boolean skipCheck = flags != null;
                    while (skipCheck || iterator.hasNext()) {
                        skipCheck = false;
                        iterator.next().write(dataOutputStream);
                    }
                    dataOutputStream.flush();
                    dataOutputStream.close();
                    final ProgressHost host = ProgressHost.getInstance();
                    host.show(host.createMessage(new Object[] { ExportAction2.strings[5] }));
                }
            }
            catch (Exception ex) {
                Log.logger.error(ExportAction2.strings[4] + Log.stackTrace(ex));
            }
            this.owner.setVisible(true);
        }
    }
}
