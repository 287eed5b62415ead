/*
 * Loads native libraries, activates a license once per class, and exports a model. exportModel has
 * a ModelWriter write the shape to an in-memory buffer, reads that buffer back through a
 * ResourceLoader into a Container2, then runs a ModelProcessor over the container together with
 * the written bytes. Log messages, library names and the license key are all taken from
 * stringTable, which the static initializer fills when the class is initialized. licenseActivated
 * is shared static state, so later exports skip activation. Throwables caught at the top of each
 * static method are rethrown unchanged through sneakyThrow.
 */
package unnamed;

import cadex.LicenseManager;
import cadex.ModelData_Model;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.io.FilenameUtils;

public class ModelExporter extends ExportBase {
    /**
     * Set only after LicenseManager.Activate returns true and never reset.
     */
    private static boolean licenseActivated = false;
    /**
     * Holds the 43 entries built by the static initializer; the code refers to them only by index.
     */
    private static final String[] stringTable;

    /**
     * Synchronized on the class so two threads cannot run the load sequence at the same time.
     * Tries the primary set of fifteen libraries when NativeSupport.isAvailable() is true, and may
     * then try the fallback set of ten; returns true only when one whole set has loaded.
     */
    public synchronized static boolean loadNativeLibraries() {
        try {
            String libraryPath = System.getProperty(stringTable[41]);
            int[] flags = SystemInfo.flags();
            Log.logger.debug(String.format(stringTable[34], libraryPath));
            // Set just before each successful return, so every failure path returns false.
            AtomicBoolean working = new AtomicBoolean(false);

            try {
                if (NativeSupport.isAvailable()) {
                    try {
                        System.loadLibrary(stringTable[31]);
                        System.loadLibrary(stringTable[39]);
                        System.loadLibrary(stringTable[19]);
                        System.loadLibrary(stringTable[8]);
                        System.loadLibrary(stringTable[15]);
                        System.loadLibrary(stringTable[18]);
                        System.loadLibrary(stringTable[22]);
                        System.loadLibrary(stringTable[29]);
                        System.loadLibrary(stringTable[40]);
                        System.loadLibrary(stringTable[28]);
                        System.loadLibrary(stringTable[16]);
                        System.loadLibrary(stringTable[27]);
                        System.loadLibrary(stringTable[42]);
                        System.loadLibrary(stringTable[20]);
                        System.loadLibrary(stringTable[36]);
                        // System.loadLibrary throws UnsatisfiedLinkError at the first library it
                        // cannot load, so this line is reached only after all fifteen loaded;
                        // libraries loaded before a failure stay loaded.
                        working.set(true);
                        return working.get();
                    } catch (UnsatisfiedLinkError loadError) {
                        for (String entry : libraryPath.split("")) {
                            Path path = Paths.get(entry);
                            path = path.resolve(stringTable[24]);
                            Log.logger.error(String.format(stringTable[9], path, path.toFile().exists()));
                        }
                        Log.logger.error(stringTable[0] + loadError);
                        Log.logger.error(Log.stackTrace(loadError));
                        Log.logger.error("");
                        // With non-null flags a failed primary load ends here with false; with
                        // null flags control falls through to the fallback set.
                        if (flags != null) {
                            return working.get();
                        }
                    }
                }
            } catch (ExportException e) {
                throw checked(e);
            }

            // Fallback library set
            try {
                // Reached when native support is unavailable, or when the primary set failed and
                // flags is null.
                System.loadLibrary(stringTable[23]);
                System.loadLibrary(stringTable[10]);
                System.loadLibrary(stringTable[7]);
                System.loadLibrary(stringTable[26]);
                System.loadLibrary(stringTable[30]);
                System.loadLibrary(stringTable[11]);
                System.loadLibrary(stringTable[14]);
                System.loadLibrary(stringTable[38]);
                System.loadLibrary(stringTable[32]);
                System.loadLibrary(stringTable[1]);
                working.set(true);
                return working.get();
            } catch (UnsatisfiedLinkError loadError) {
                // A fallback failure is logged with its stack trace and reported as false instead
                // of being thrown.
                Log.logger.error(stringTable[3] + Log.stackTrace(loadError));
                return working.get();
            } catch (ExportException e) {
                throw checked(e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns true at once after an earlier success; otherwise calls LicenseManager.Activate with
     * the key from stringTable. A rejected key returns false without throwing.
     */
    public static boolean activateLicense() {
        try {
            int[] flags = SystemInfo.flags();
            if (licenseActivated) {
                return true;
            } else {
                String licenseKey = stringTable[17];

                try {
                    if (!LicenseManager.Activate(licenseKey)) {
                        // With no logger the message goes only to standard error; with a logger it
                        // is logged, and is also printed to standard error when flags is null.
                        if (Log.logger == null) {
                            System.err.println(stringTable[12]);
                            return false;
                        }

                        Log.logger.error(stringTable[6]);
                        if (flags == null) {
                            System.err.println(stringTable[12]);
                        }
                        return false;
                    }

                    // Reached only when Activate returned true, so a failed attempt is retried on
                    // the next call.
                    licenseActivated = true;
                } catch (ExportException e) {
                    throw checked(e);
                }

                return true;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Every call throws ExportException; no ExportResult is ever returned.
     */
    @Override
    public ExportResult unsupported() {
        throw new ExportException();
    }

    /**
     * Returns the loaded container, or null when license activation fails or any exception occurs
     * between loading and processing.
     */
    public static Container2 exportModel(File outputModelFile, String shapeType, ExportOptions options) {
        try {
            long timer = System.currentTimeMillis();

            boolean activated;
            try {
                activated = activateLicense();
            } catch (Exception e) {
                throw checked(e);
            }

            if (!activated) {
                Log.logger.info(stringTable[37]);
                return null;
            } else {
                long stamp1 = System.currentTimeMillis();
                // The timer started before activation, so this duration and the final one both
                // include activation time.
                Log.logger.info(stringTable[25] + (stamp1 - timer));
                Log.logger.info(String.format(stringTable[4], outputModelFile));
                ModelData_Model model = new ModelData_Model();
                Layer layer = options.getLayer();
                AppContext2 context = null;
                // With no layer the context stays null and is passed as null to ModelWriter and
                // HeaderFactory.
                if (layer != null) {
                    try {
                        context = layer.getContext();
                    } catch (Exception e) {
                        throw checked(e);
                    }
                }

                ModelWriter writer = new ModelWriter(outputModelFile.toString(), options, model, context);
                writer.write(shapeType, model, layer, true, true, true, true);
                byte[] outputBuffer = writer.getOutput().toByteArray();
                // Keeps the writer's bytes, because outputBuffer may be replaced below by the
                // serialized container; header.data is later set back to these bytes.
                byte[] originalBuffer = outputBuffer;

                boolean disabled;
                try {
                    // disabled is the negation of options.isEnabled(); LoadOptions receives both
                    // values.
                    disabled = !options.isEnabled();
                } catch (Exception e) {
                    throw checked(e);
                }

                // Reads back the bytes just written, from memory rather than from the output file.
                ModelReader reader = new ModelReader(new ByteArrayInputStream(outputBuffer));
                Container2 newContainer = null;

                try {
                    ResourceLoader loader = new ResourceLoader(AppContext.current(), layer.getContext());
                    LoadOptions loadOptions = new LoadOptions();
                    loadOptions.enabled = options.isEnabled();
                    loadOptions.layer = layer;
                    loadOptions.disabled = disabled;
                    loader.setOptions(loadOptions);
                    loader.load(reader);
                    // Looks up the container in the loader's store under a fixed key from
                    // stringTable; null when nothing is stored there.
                    newContainer = loader.getStore().getTyped(stringTable[21], Container2.class);
                    // Only when a container was found and the writer reports complete: a header
                    // carrying the written bytes is attached, the container is serialized with it,
                    // and that result becomes the buffer handed to ModelProcessor. The header is
                    // cleared afterwards so it does not stay on the container.
                    if (newContainer != null && writer.isComplete()) {
                        TagKind optionTag = TagKind.of(layer.getKind());
                        ModelHeader initHeader = HeaderFactory.create(outputModelFile.toPath(), optionTag, context);
                        initHeader.type = stringTable[5];
                        initHeader.data = outputBuffer;
                        initHeader.info = writer.getHeaderInfo();
                        initHeader.details = writer.getHeaderDetails();
                        newContainer.setHeader(initHeader);
                        outputBuffer = ModelSerializer.serialize(newContainer, true, true, false, writer.getHeaderInfo(), writer.getHeaderDetails());
                        newContainer.setHeader((ModelHeader) null);
                    }

                    // outputBuffer here is the serialized container when the branch above ran,
                    // otherwise the raw writer output.
                    ModelProcessor modelProcessor = new ModelProcessor(newContainer, null, Format.MSZ, true, options.isEnabled(), true, options.getSettings(), false, layer, null, options.getTarget(), options.getSource(), outputBuffer, true, loader.getResources(), loader.getMetadata(), null);
                    modelProcessor.setResult(writer.getResult());
                    modelProcessor.run();
                    ModelHeader header = newContainer.getHeader();
                    // Whatever buffer the processor was given, the header's data ends up as the
                    // writer's original bytes, and complete mirrors writer.isComplete().
                    header.data = originalBuffer;
                    header.complete = writer.isComplete();
                } catch (Exception e) {
                    // Any exception from loading through processing is logged and turned into a
                    // null result rather than propagated.
                    Log.logger.error(stringTable[13]);
                    Log.logger.error(Log.stackTrace(e));
                    return null;
                }

                long stamp2 = System.currentTimeMillis();
                // The extension comes from the output name; for example "part.step" gives "STEP"
                // in both log lines.
                String filenameEtx = FilenameUtils.getExtension(outputModelFile.toString());
                Log.logger.info(String.format(stringTable[33], filenameEtx.toUpperCase(), outputModelFile));
                Log.logger.info(stringTable[35] + filenameEtx.toUpperCase() + stringTable[2] + (stamp2 - timer));
                return newContainer;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    static {
        //String Decryption
        String[] table = new String[43];
        // Builds stringTable from two encoded blocks. Each block is cut into segments: the first
        // segment's length is segmentLength's start value, and each later segment's length is the
        // char just before it. Every char is XORed with key ^ mask.
        int count = 0;
        String data = "";
        int dataLength = "".length();
        // The char '$' is 36, so the first block's first segment is 36 chars long.
        int segmentLength = '$';
        int pos = -1;
        int key = 117;
        boolean secondBlock = false;

        while (true) {
            pos++;
            // pos starts at -1 and is incremented first, so the first segment starts at 0. On
            // later passes pos sits on the length char, and the increment steps past it.
            char[] chars = data.substring(pos, pos + segmentLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask cycles through seven constants by position within the segment.
                switch (index % 7) {
                    case 0:
                        mask = 123;
                        break;
                    case 1:
                        mask = 64;
                        break;
                    case 2:
                        mask = 91;
                        break;
                    case 3:
                        mask = 89;
                        break;
                    case 4:
                        mask = 2;
                        break;
                    case 5:
                        mask = 2;
                        break;
                    default:
                        mask = 89;
                        break;
                }
                // For example, at index 8, 8 % 7 is 1, so mask is 64, and in the first block each
                // such char is XORed with 117 ^ 64 = 53.
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);

            // count carries on across both blocks, so entries from the second block follow those
            // of the first.
            table[count++] = new String(chars).intern();
            // Segment walk, traced for the first block: a 36-char segment at 0 leaves pos at 36,
            // charAt(36) gives the next length, and the next segment starts at 37.
            if ((pos += segmentLength) < dataLength) {
                // Each following segment is prefixed by its length
                segmentLength = data.charAt(pos);
                continue;
            }
            // After the first block the state is reset for the second block; after the second
            // block the loop ends.
            if (secondBlock) {
                break;
            }

            // Switch to the second encoded block, which uses another key
            data = "";
            dataLength = "".length();
            segmentLength = '\u0011';
            pos = -1;
            key = 100;
            secondBlock = true;
        }
        stringTable = table;
    }

    /**
     * Returns its argument unchanged; callers throw the result, so the original exception
     * propagates as it was.
     */
    private static Exception checked(Exception exception) {
        return exception;
    }

    // Rethrows any throwable without requiring it to be declared
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable is thrown unwrapped and
        // the method never returns; the RuntimeException return type only lets callers write throw
        // sneakyThrow(...).
        throw (T) thrown;
    }
}
