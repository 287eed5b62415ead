/*
 * Lets the user pick one file through a chooser and loads it into the owning frame's controller.
 * The static block fills a string table once; actionPerformed uses fixed indexes into it for the
 * dialog text, a progress message and the error prefix. After the user approves, the file is read
 * through a ModelReader and loaded. The view is then reapplied from CalendarPanel's static
 * selection fields, and the owner frame is shown again.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.io.FileInputStream;

import javax.swing.AbstractAction;

class OpenAction extends AbstractAction
{
    final CalendarFrame owner;
    private final CalendarFrame parent;
    /**
     * Filled once by the static block, and read only by fixed index, so it must hold at least four
     * entries.
     */
    private static final String[] strings;

    // Decodes the string table from its two encoded blocks.
    static
    {
        final String[] decoded = new String[4];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        int chunkLength = '!';
        int position = -1;
        int key = 121;
        boolean lastBlock = false;
        while (true) {
            // The position sits on the length character before each chunk, so the increment steps
            // past it. After the chunk, charAt(position) reads the next chunk's length.
            position++;
            final char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 2;
                        break;
                    case 1:
                        mask = 109;
                        break;
                    case 2:
                        mask = 86;
                        break;
                    case 3:
                        mask = 38;
                        break;
                    case 4:
                        mask = 87;
                        break;
                    case 5:
                        mask = 96;
                        break;
                    default:
                        mask = 91;
                        break;
                }
                // Each character is XORed with key ^ mask, where mask cycles with index mod 7. For
                // example, index 9 takes case 2 (mask 86), so with key 121 the character is XORed
                // with 47.
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((position += chunkLength) < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            // The end of the first block starts the second block with key 91 and a first chunk
            // length of 27. The end of the second block stops the loop.
            if (lastBlock) {
                break;
            }
            data = "";
            dataLength = "".length();
            chunkLength = '\u001b';
            position = -1;
            key = 91;
            lastBlock = true;
        }
        strings = decoded;
    }
    
    OpenAction(final CalendarFrame owner, final String s, final CalendarFrame parent) {
        super(s);
        this.owner = owner;
        this.parent = parent;
    }
    
    @Override
    public void actionPerformed(final ActionEvent actionEvent) {
        final String[] flags = Session.getFlags();
        final Kind kind = App.getKind();
        final DirectoryChooser fileChooser = new DirectoryChooser();
        fileChooser.setDialogTitle(Messages.get(OpenAction.strings[1]));
        fileChooser.setFileSelectionMode(DirectoryChooser.FILES_ONLY);
        fileChooser.setAcceptAllFileFilterUsed(false);
        // Only this one filter is offered, so only files it accepts can be chosen.
        fileChooser.addChoosableFileFilter(CalendarFrame.thirdFilter);
        fileChooser.setFileFilter(CalendarFrame.thirdFilter);
        if (fileChooser.showDialog(this.parent, Messages.get(OpenAction.strings[2])) == DirectoryChooser.APPROVE_OPTION) {
            final String absolutePath = fileChooser.getSelectedFile().getAbsolutePath();
            try {
                // Try-with-resources closes the input stream after loading, even when loading
                // throws.
                try (FileInputStream fileInputStream = new FileInputStream(absolutePath)) {
                    final ModelReader modelReader = new ModelReader(fileInputStream);
                    // With no calendar panel, the file is opened and closed but nothing is loaded.
                    if (this.owner.calendarPanel != null) {
                        final ProgressHost host = ProgressHost.getInstance();
                        host.show(host.createMessage(new Object[] { OpenAction.strings[3] }));
                        this.owner.ready = this.owner.controller.load(modelReader, null, kind);
                        // Runs after load so the view is rebuilt from the newly loaded data, using
                        // the current static selection and range.
                        this.owner.controller.applyView(CalendarPanel.selectedYear, CalendarPanel.selectedMonth, CalendarPanel.selectedDay, CalendarPanel.rangeStart, CalendarPanel.rangeEnd, CalendarPanel.showAll);
                    }
                }
            }
            catch (Exception ex) {
                // Any failure, from opening the file through applyView, is logged with its stack
                // trace and not rethrown.
                Log.logger.error(OpenAction.strings[0] + Log.stackTrace(ex));
            }
            // Runs after every approved dialog, whether or not the load succeeded.
            this.owner.setVisible(true);
        }
    }
}
