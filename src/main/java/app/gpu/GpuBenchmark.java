/*
 * Runs OpenCL timing benchmarks through one shared ClHelper. main picks one benchmark method and
 * its argument list from the decoded string table, calls the method a set number of times per
 * argument, and prints a table of per-run milliseconds, averages and percentages. Each benchmark
 * method builds a program only when the helper holds none, then creates buffers, sets kernel
 * arguments, enqueues, reads back and releases. It returns elapsed milliseconds or a negative
 * code. main must set the helper field before any benchmark runs.
 */
package app.gpu;

import com.jogamp.opencl.CLCommandQueue;
import com.jogamp.opencl.CLMemory;
import com.jogamp.opencl.CLProgram;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferInt;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.function.Function;

import unnamed.ImageIo;
import unnamed.Log;
import unnamed.ImageFormat;

public class GpuBenchmark {

    /**
     * Holds every text the class uses; it is filled once by the static initializer below and
     * indexed by fixed positions throughout.
     */
    private static final String[] strings;
    static {
        // Decodes the string table: two blocks of length-prefixed, xor-masked chunks
        String[] decoded = new String[79];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        int chunkLength = 4;
        // Starts at -1 so the pre-increment lands on index 0 for the first chunk; on later passes
        // that increment steps over the length character read at the end of the previous pass.
        int pos = -1;
        boolean secondBlock = false;
        while (true) {
            pos++;
            char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
            int n = 0;
            do {
                int key;
                // Picks a key from a seven-entry cycle by position within the chunk, so the mask
                // repeats every seven characters and restarts with each chunk.
                switch (n % 7) {
                    case 0:
                        key = 84;
                        break;
                    case 1:
                        key = 36;
                        break;
                    case 2:
                        key = 35;
                        break;
                    case 3:
                        key = 67;
                        break;
                    case 4:
                        key = 123;
                        break;
                    case 5:
                        key = 88;
                        break;
                    default:
                        key = 42;
                        break;
                }
                chars[n] = (char) (chars[n] ^ (63 ^ key));
                n++;
            } while (n < chars.length);
            // Interning makes equal decoded strings share one instance.
            decoded[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos < dataLength) {
                // the next character holds the length of the following chunk
                chunkLength = data.charAt(pos);
                continue;
            }
            // When the first block runs out, data is reloaded with the second block and the state
            // is reset; when the second block runs out, the loop ends.
            if (secondBlock) {
                break;
            }
            data = "";
            dataLength = data.length();
            // The second block's first chunk length comes from this character's code, not from a
            // prefix in the data.
            chunkLength = '&';
            pos = -1;
            secondBlock = true;
        }
        strings = decoded;
    }

    /**
     * Static so every benchmark method uses the same helper and its program, queue and buffers.
     */
    private static ClHelper helper;
    public static void main(String[] args) {

        Log.init(strings[39]);
        helper = ClHelper.getInstance();

        // Without an available OpenCL setup nothing can be benchmarked, so main logs and returns
        // before building any tables.
        if (!helper.isAvailable()){
            Log.logger.error(strings[42]);
            return;
        }

        //Functions, Titles and Arguments
        Function<String, Long> function = GpuBenchmark::unsupported;
        String[] titles = new String[0];
        String[] arguments = new String[0];
        int iterations = 1;
        // If no entry matches the mode, function stays unsupported and the argument list stays
        // empty, so no benchmark runs and the table has no columns.
        String mode = strings[18];
        if (mode.equals(strings[4])) {
            function = GpuBenchmark::renderImage;
            titles = new String[]{
                    strings[52],
                    strings[66]
            };
            arguments = new String[]{
                    strings[50],
                    strings[31]
            };
            iterations = 1;
        } else if (mode.equals(strings[6])) {
            function = GpuBenchmark::timeIntKernel;
            titles = new String[]{
                    strings[35],
                    strings[27],
                    strings[21]
            };
            arguments = new String[]{
                    strings[73],
                    strings[49],
                    strings[75]
            };
            iterations = 10;
        } else if (mode.equals(strings[11])) {
            function = GpuBenchmark::timeBufferCopy;
            titles = new String[]{
                    strings[10]
            };
            arguments = new String[]{
                    strings[56],
            };
            iterations = 5;
        } else if (mode.equals(strings[30])) {
            function = GpuBenchmark::timeSumKernel;
            titles = new String[]{
                    strings[53],
                    strings[60]
            };
            arguments = new String[]{
                    strings[15],
                    strings[67]
            };
            iterations = 1;
        }
        // One row per argument and one column per run; entries start at zero, so runs skipped
        // after a failure stay zero and still count in averageAsFloat.
        long[][] results = new long[arguments.length][iterations];
        float[] avgTimes = new float[arguments.length];
        // Arguments run from last to first; for one argument, a non-positive result (0 from
        // unsupported or a negative error code) stops its remaining runs.
        for (int setting = arguments.length-1; setting >= 0; setting--) {
            for (int run = 0; run < iterations; run++) {
                results[setting][run] = function.apply(arguments[setting]);
                if (results[setting][run]<=0)
                    break;
            }
        }
        //Print results in a nice table
        System.out.println("");
        for (int arg = 0; arg < titles.length; arg++) {
            System.out.print(titles[arg]);
        }
        System.out.println("");
        // Prints one line per run with one column per argument, then a separator row, the
        // averages, and each average relative to the first argument's.
        for (int run = 0; run < iterations; run++) {
            for (int setting = 0; setting < arguments.length; setting++) {
                System.out.printf(strings[64], results[setting][run]);
            }
            System.out.println("");
        }
        for (int setting = 0; setting < arguments.length; setting++) {
            System.out.print(strings[26]);
        }
        System.out.println("");
        for (int setting = 0; setting < arguments.length; setting++) {
            avgTimes[setting] = averageAsFloat(results[setting]);
            System.out.printf(strings[68], avgTimes[setting]);
        }
        System.out.println("");
        for (int setting = 0; setting < arguments.length; setting++) {
            // Scales each average against the first one: averages 50 and 200 print as 100 and 400
            // percent. A zero first average gives infinity or NaN from the float division rather
            // than an exception.
            System.out.printf(strings[16], ((100f*avgTimes[setting]/avgTimes[0])));
        }
        System.out.println("");
        // The helper is shut down only after every benchmark run has finished with it.
        helper.shutdown();
        System.out.println(strings[25]);
    }

    /**
     * Sums into a float and divides by the count: {10, 20, 30} gives 60 / 3 = 20.0. An empty array
     * gives 0 / 0, which is NaN.
     */
    public static float averageAsFloat(long[] times){
        float avg = 0;
        for (int i=0; times.length>i; i++) {
            avg+=times[i];
        }
        avg/=times.length;
        return avg;
    }

    /**
     * Returns 0, which main treats as a failed run, so the remaining runs for that argument are
     * skipped.
     */
    public static long unsupported(String version){
        Log.logger.error(strings[12]);
        return 0;
    }

    /**
     * Times four passes that fill and copy device int buffers of 256*256*256 = 16,777,216
     * elements. The measured time covers buffer creation and every pass, but not the program
     * build.
     */
    public static long timeBufferCopy(String version){
        int iterations = 4;
        int arraySize = 256*256*256;

        KernelWrapper fillOne = helper.getKernel(strings[29]);
        KernelWrapper copy = helper.getKernel(strings[74]);
        helper.getKernel(strings[63]);

        // The kernel's global size for the array becomes both the buffer length and the work size
        // of every enqueue.
        int padding = helper.globalSize(fillOne,arraySize);
        // The program is built only when the helper holds none, so later calls reuse it.
        if (helper.getProgram()==null){
            helper.clearSources();
            helper.addInclude(strings[17]);
            helper.addSource(strings[37]);
            helper.define(strings[23], "");
            CLProgram program = helper.buildProgram(strings[46]);
            if (program==null){
                Log.logger.error(strings[28]);
                return -1;
            }
        }
        long time = System.currentTimeMillis();

        BufferWrapper one;
        BufferWrapper two;
        try {
            // If either buffer cannot be created, every helper resource is released and -4 is
            // returned.
            one = helper.createBuffer(padding, ClConstants.CL_INT, 1, CLMemory.Mem.READ_WRITE);
            two = helper.createBuffer(padding, ClConstants.CL_INT, 1, CLMemory.Mem.READ_WRITE);
        } catch (Exception e) {
            Log.logger.error(strings[45]+e.getMessage()+"\n"+ Log.stackTrace(e));
            helper.releaseAll();
            return -4;
        }
        for (int iteration = 0; iterations>iteration; iteration++) {
            System.out.printf(strings[0], iteration);
            IntBuffer buffer = (IntBuffer)one.getBuffer();
            buffer.rewind();
            for (int n = 0; padding>n; n++) {
                buffer.put(iteration, 0);
            }
            try {
                // Arguments are reset each pass so the previous pass's bindings are replaced:
                // fillOne gets 1 and buffer one, copy gets 2 and buffer one.
                fillOne.resetArgs();
                fillOne.setIntArg(0, 1);
                fillOne.setBufferArg(1, one);
                copy.resetArgs();
                copy.setIntArg(0, 2);
                copy.setBufferArg(1, one);
            } catch (Exception e) {
                Log.logger.error(strings[76] + e.getMessage() + "\n" + Log.stackTrace(e));
                return -3;
            }
            helper.writeBuffer(one, false);
            // The global size has to divide evenly by the work-group size; otherwise the helper is
            // shut down and -4 is returned.
            if (padding % helper.getWorkGroupSize() != 0) {
                Log.logger.error(strings[13]);
                helper.shutdown();
                return -4;
            }
            try {
                // Runs fillOne and copy on buffer one, then rebinds fillOne to buffer two and runs
                // it again; the blocking read of buffer one ends the pass.
                fillOne.enqueue(0, padding, 0);
                copy.enqueue(0, padding, 0);
                fillOne.resetArgs();
                fillOne.setIntArg(0, 1);
                fillOne.setBufferArg(1, two);
                fillOne.enqueue(0, padding, 0);
                helper.readBuffer(one, true);
            } catch (Exception e) {
                Log.logger.error(strings[55] + e.getMessage() + "\n" + Log.stackTrace(e));
                return -3;
            }
        }
        // Both buffers are released before releaseAll, and the elapsed wall-clock milliseconds are
        // returned.
        helper.releaseBuffer(two);
        helper.releaseBuffer(one);
        helper.releaseAll();
        return System.currentTimeMillis()-time;
    }

    /**
     * Runs the kernel named by version once per pixel of an input image and times only that
     * execution. It then writes a PNG that colours each float result by its class.
     */
    public static long renderImage(String version) {
        int width, height;

        CLProgram program = helper.getProgram();
        // Sources and a define are added and built only when the helper holds no program; a failed
        // build shuts the helper down and returns -2.
        if (program == null){
            helper.define(strings[41], "");
            helper.addSource(strings[47]);
            helper.addSource(strings[62]);
            helper.addSource(strings[7]);
            helper.addSource(strings[22]);
            helper.addSource(strings[34]);
            program = helper.buildProgram(strings[4]);

            if (program == null) {
                helper.shutdown();
                return -2;
            }
        }

        // version selects the kernel by name; if the helper has no such kernel, it is shut down
        // and -3 is returned.
        KernelWrapper kernel = helper.getKernel(version);
        if (kernel == null) {
            helper.shutdown();
            return -3;
        }

        BufferedImage image = ImageIo.toArgb(ImageIo.read(strings[77]));
        width = image.getWidth();
        height = image.getHeight();
        // size is the global size for width*height work items and is the length of every per-pixel
        // buffer.
        int size = helper.globalSize(kernel, width*height);
        // identity matrix
        float[] matrix = new float[16];
        // Java zero-fills the array, so setting indices 0, 5, 10 and 15, the diagonal of a flat
        // 4x4 matrix, is enough.
        matrix[15] = 1;
        matrix[10] = 1;
        matrix[5] = 1;
        matrix[0] = 1;
        BufferWrapper bufferI = null;
        BufferWrapper colors = null;
        BufferWrapper params = null;
        BufferWrapper matrices = null;
        BufferWrapper positions = null;
            try {
                // Per-pixel buffers: one float output, one four-uchar colour, and one 7*4 =
                // 28-byte struct each.
                bufferI = helper.createFloatBuffer(size, ClConstants.CL_FLOAT, 1, CLMemory.Mem.WRITE_ONLY);
                colors = helper.createBuffer(size, ClConstants.CL_UCHAR, 4, CLMemory.Mem.READ_ONLY);
                // The parameter block holds 1 + 2*2*3 = 13 four-byte elements, 52 bytes, matching
                // the 13 four-byte values written below.
                params = helper.createByteBuffer(1 + 2*2*3, ClConstants.CL_UCHAR, 4, CLMemory.Mem.READ_ONLY);
                matrices = helper.createFloatBuffer(matrix.length, ClConstants.CL_FLOAT, 1, CLMemory.Mem.READ_ONLY);
                positions = helper.createStructBuffer(size, 7*4, CLMemory.Mem.READ_WRITE);

                DataBuffer db = image.getRaster().getDataBuffer();
                // The cast works for an int-backed raster; each ARGB int supplies one four-uchar
                // colour element.
                DataBufferInt dbi = ((DataBufferInt)db);
                colors.writeInts(dbi.getData());
            } catch (Exception e) {
                Log.logger.error(strings[9] + e.getMessage() + "\n" + Log.stackTrace(e));
                helper.releaseAll();
                return -4;
            }

            try {
                // entry count, then for each entry two ints and four floats
                ByteBuffer parma = (ByteBuffer) params.getBuffer();
                parma.rewind();
                // 2 is the entry count; each entry then takes 2 ints + 4 floats = 24 bytes, so the
                // block totals 4 + 2*24 = 52 bytes.
                parma.putInt(2);
                parma.putInt(3408);
                parma.putInt(4);
                parma.putFloat(2);
                parma.putFloat(0.0f);
                parma.putFloat(0f);
                parma.putFloat(1.5f);

                parma.putInt(3408);
                parma.putInt(4);
                parma.putFloat(0f);
                parma.putFloat(0f);
                parma.putFloat(0.5f);
                parma.putFloat(0.4999f);
                parma.rewind();
            }catch (Exception e) {
                Log.logger.error(strings[19] + e.getMessage() + "\n" + Log.stackTrace(e));
                return -1;
            }
            try {
                matrices.writeFloats(matrix);
                kernel.resetArgs();
                // Arguments are positional and follow the kernel's parameter order: output,
                // colours, params, positions, matrices, width, height.
                kernel.putBuffer(bufferI)
                        .putBuffer(colors)
                        .putBuffer(params)
                        .putBuffer(positions)
                        .putBuffer(matrices)
                        .putInt(width)
                        .putInt(height);
            } catch (Exception e) {
                Log.logger.error(strings[1] + e.getMessage() + "\n" + Log.stackTrace(e));
                return -1;
            }
            // Only the three input buffers are uploaded, without blocking; the output and
            // positions buffers are not written from the host.
            helper.writeBuffer(colors, false);
            helper.writeBuffer(matrices, false);
            helper.writeBuffer(params, false);
            // worksize is 2 for one kernel name and 1 otherwise; it only labels the output file
            // name.
            int worksize = version.equals(strings[48]) ? 2 : 1;

        //Execute
        long time = System.currentTimeMillis();
        try {
            kernel.enqueue(0, size, 0);
        } catch (Exception e) {
            Log.logger.error(strings[71] + e.getMessage() + "\n" + Log.stackTrace(e));
            return -1;
        }
        // finish waits for the kernel, so the measured time covers execution and not just
        // enqueueing.
        helper.finish();
        time = System.currentTimeMillis()-time;
        System.out.println(strings[36]+ time +strings[38]);
        // A blocking read, so the float buffer holds the results before the loop reads them.
        helper.readBuffer(bufferI, true);
        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        FloatBuffer down = (FloatBuffer)bufferI.getBuffer();
        // The order of tests matters: zero (including negative zero) comes first, and infinities
        // come before the sign tests because positive infinity is also greater than zero. NaN
        // fails every comparison, so it reaches the isNaN test.
        for(int i = 0;width*height>i;i++) {
            float grey = down.get(i);
            // Row-major index: with width 640, i = 1285 gives y = 2 and x = 5.
            int y = i/width, x = i%width;
            if (grey==0) {
                image.setRGB(x, y, Color.BLACK.getRGB());
                continue;
            }else if(grey==Float.POSITIVE_INFINITY) {
                image.setRGB(x, y, Color.CYAN.getRGB());
                continue;
            }else if(grey==Float.NEGATIVE_INFINITY) {
                image.setRGB(x, y, Color.RED.getRGB());
                continue;
            }else if(grey>0) {
                image.setRGB(x, y, Color.GREEN.getRGB());
                continue;
            }else if(grey<0) {
                image.setRGB(x, y, Color.YELLOW.getRGB());
                continue;
            }else if(Float.isNaN(grey)) {
                image.setRGB(x, y, Color.GRAY.getRGB());
                continue;
            }
            image.setRGB(x, y, Color.WHITE.getRGB());
        }

        helper.releaseBuffer(bufferI);
        helper.releaseBuffer(colors);
        helper.releaseBuffer(params);
        helper.releaseBuffer(matrices);
        helper.releaseBuffer(positions);
        // The file name joins two strings, the worksize label and the PNG extension.
        ImageIo.writeToPath(image,strings[8] + strings[32] + worksize + ImageFormat.PNG.getExtension(),ImageFormat.PNG);
        return time;
    }

    /**
     * Uploads 7000*2000 = 14,000,000 ones into an int buffer and runs the named kernel 20 times
     * over the padded length. It returns the time for those runs.
     */
    public static long timeIntKernel(String version){
        int arraySize = 7000;
        int repeates = 2000;

        CLProgram program = helper.getProgram();
        // The count from padSize with 32 sizes the host array, both buffers and each enqueue.
        int padding = helper.padSize(32, arraySize*repeates);
        if (program==null){
            helper.addSource(strings[3]);
            helper.define(strings[65], "");
            program = helper.buildProgram(strings[78]);

            if (program==null) {
                helper.shutdown();
                return -2;
            }
        }

        KernelWrapper kernel = helper.getKernel(version);
        if (kernel==null) {
                helper.shutdown();
            return -3;
        }
        BufferWrapper buffer0 = null;
        BufferWrapper buffer1 = null;
        int[] intArray = new int[padding];
        // Writes ones into the first arraySize*repeates entries, with r*arraySize offsetting each
        // repeat; any entries beyond those stay zero.
        for(int r=0;repeates>r;r++) {
            for (int i = 0; arraySize > i; i++)
                intArray[i+r*arraySize]=1;
        }
            try {
                buffer0 = helper.createBuffer(padding, ClConstants.CL_INT, 1, CLMemory.Mem.READ_WRITE);
                buffer1 = helper.createBuffer(padding, ClConstants.CL_INT, 1, CLMemory.Mem.WRITE_ONLY);
                // writeInts fills the host side; the blocking writeBuffer after this block sends
                // it to the device before timing starts.
                buffer0.writeInts(intArray);
                kernel.resetArgs();
                kernel.putInt(arraySize)
                        .putInt(repeates)
                        .putBuffer(buffer0)
                        .putBuffer(buffer1);
            } catch (Exception e) {
                // This failure path releases only the two buffers, while the -4 path below shuts
                // the whole helper down.
                Log.logger.error(strings[33] + e.getMessage() + "\n" + Log.stackTrace(e));
                helper.releaseBuffer(buffer0);
                helper.releaseBuffer(buffer1);
                return -1;
            }
            helper.writeBuffer(buffer0, true);
            if (padding % helper.getWorkGroupSize() != 0) {
                Log.logger.error(strings[72]);
                helper.shutdown();
                return -4;
            }
        long time = System.currentTimeMillis();
            try {
                //Execute
                for(int i=0;i<20;i++) {
                    kernel.enqueue(0, padding, 0);
                }
            } catch (Exception e) {
                Log.logger.error(strings[44] + e.getMessage() + "\n" + Log.stackTrace(e));
                return -1;
            }
        helper.finish();
        time = System.currentTimeMillis()-time;
            // The output is read back after the clock stops, so the read is excluded from the
            // returned time.
            helper.readBuffer(buffer1, true);

            System.out.println(strings[61] + time +strings[38]);

        int[] oI = new int[arraySize*repeates];
        helper.releaseAll();
        return time;
    }

    /**
     * Fills a padded int buffer with one kernel and reduces it in work groups into partial sums
     * with another. It then prints each partial sum and their total.
     */
    public static long timeSumKernel(String version){
        int size = 2048;
        KernelWrapper kernel = helper.getKernel(strings[70]);
        KernelWrapper parallel = helper.getKernel(strings[58]);
        int padding = helper.globalSize(kernel, size);
        // dataPerQueue is a quarter of the work-group size and serves as the local size and the
        // local argument. With 256 it is 64, and a padding of 2048 then gives 2048 / 64 = 32
        // partial sums.
        int dataPerQueue = helper.getWorkGroupSize()/4;
        int queueReduce = padding/dataPerQueue;

        // The queue is fetched directly so the method can wait on it with finish.
        CLCommandQueue queue = helper.getQueue();
        CLProgram program = helper.getProgram();
        if (program==null){
            helper.clearSources();
            helper.addInclude(strings[69]);
            helper.addSource(strings[40]);
            helper.define(strings[57], "");
            program = helper.buildProgram(strings[59]);

            if (program==null){
                Log.logger.error(strings[43]);
                return -2;
            }
        }

        BufferWrapper sumSrc;
        BufferWrapper sumLo;
        try {
            sumSrc = helper.createBuffer(padding, ClConstants.CL_INT, 1, CLMemory.Mem.READ_WRITE);
            sumLo = helper.createBuffer(queueReduce, ClConstants.CL_INT, 1, CLMemory.Mem.WRITE_ONLY);
        }catch (Exception e){
            Log.logger.error(strings[54]+e.getMessage()+"\n"+ Log.stackTrace(e));
            helper.releaseAll();
            return -4;
        }
        try{
            kernel.resetArgs();
            // The fill kernel takes 1 and the source buffer; the reduction takes the source, the
            // partial-sum buffer and a local allocation of dataPerQueue.
            kernel.putInt(1)
                    .putBuffer(sumSrc);
            parallel.resetArgs();
            parallel.putBuffer(sumSrc)
                    .putBuffer(sumLo)
                    .putLocal(dataPerQueue);
        } catch (Exception e) {
            Log.logger.error(strings[20] + e.getMessage() + "\n" + Log.stackTrace(e));
            return -3;
        }

        // The clock starts before the blocking upload of sumSrc, so the upload counts toward the
        // result.
        long time = System.currentTimeMillis();
        try {
            helper.writeBuffer(sumSrc, true);
            kernel.enqueue(0, padding, dataPerQueue);
            // The reduction is enqueued after the fill, so it reads the filled source.
            parallel.enqueue(0, padding, dataPerQueue);
        } catch (Exception e) {
            Log.logger.error(strings[51] + e.getMessage() + "\n" + Log.stackTrace(e));
            return -4;
        }

        queue.finish();
        time = System.currentTimeMillis()-time;
        helper.readBuffer(sumLo, true);

        // Adds the queueReduce partial sums read back from sumLo into one total, printing each one
        // as it is added.
        int total = 0;
        IntBuffer down = (IntBuffer)sumLo.getBuffer();
        down.rewind();
        for(int g=0; queueReduce>g; g++){
            int res = down.get(g);
            System.out.printf(strings[14], res);
            total+=res;
        }

        System.out.printf(strings[5], total);
        helper.releaseAll();
        System.out.println(strings[24]+ time +strings[2]);
        return time;
    }

    /**
     * Splits the float's IEEE 754 bits into four bytes, most significant first: 1.0f has bits
     * 0x3F800000 and gives {0x3F, 0x80, 0x00, 0x00}.
     */
    public static byte[] floatToBytes( float f){
        int bytes = Float.floatToIntBits(f);
        return new byte[]{(byte)(bytes >> 24), (byte)(bytes >> 16), (byte)(bytes >> 8), (byte)bytes};
    }
}
