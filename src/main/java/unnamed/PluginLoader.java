/*
 * Loads plugin classes, keeps one instance per plugin id in a shared map, and lets callers gather
 * contributions from every loaded plugin. Jars arrive by scanning paths given to the constructor,
 * or through a watch service polled by a scheduled task; the manifest of each jar names a main
 * class, which is loaded through a URLClassLoader whose parent is the thread context loader.
 * installPlugin drives the main path: loadPluginJar builds the instance through instantiate,
 * isValid and isRegistered filter it, extractResources copies matching entries into the plugin
 * directory, and registerPlugin stores the plugin and calls init. Log text and file patterns come
 * from the string table built during class initialization, which also creates the shared instance.
 */
package unnamed;

import annotations.Nullable;

import counters.Vector33;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.FileSystems;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;

public class PluginLoader {
    /**
     * Created at the end of the static block with a null owner and no paths, so it scans nothing
     * and registers no watches.
     */
    public static final PluginLoader instance;
    @Nullable
    private AppContext owner;
    /**
     * Keyed by plugin id, so a second put with the same id replaces the earlier plugin. Iteration
     * order, which collectInto follows, is HashMap order and not install order.
     */
    private final Map<String,Plugin2> loaded;
    /**
     * Slots match watchPaths by index; a slot stays null if registration stopped before reaching
     * it.
     */
    private final WatchKey[] watchKeys;
    /**
     * Read by fixed index throughout the class and assigned once, in the static block.
     */
    private static final String[] strings;

    static {
        // the string table is stored packed and XOR-encoded in two parts
        String[] decoded = new String[57];
        // Number of entries decoded so far, which is also the index the next entry goes to.
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        // Length of the first chunk; each later chunk's length is the char stored just before it
        // in the packed text.
        int chunkLength = '\u0011';
        int offset = -1;
        int key = 26;
        boolean lastPart = false;
        // Each pass decodes one chunk into one entry. Offset starts at -1 and is incremented
        // first, so on later passes the increment steps past the length char.
        while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int mask;
                // The mask cycles through seven values by position within the chunk and is
                // combined with the key of the current part.
                switch (j % 7) {
                    case 0:
                        mask = 95;
                        break;
                    case 1:
                        mask = 63;
                        break;
                    case 2:
                        mask = 98;
                        break;
                    case 3:
                        mask = 113;
                        break;
                    case 4:
                        mask = 78;
                        break;
                    case 5:
                        mask = 101;
                        break;
                    default:
                        mask = 70;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (key ^ mask));
            }
            // Interned, so entries equal to other string constants share one instance.
            decoded[count++] = new String(chars).intern();
            offset += chunkLength;
            // While text remains, the char at the new offset gives the next chunk length.
            if (offset < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            // After the first part ends, the same loop restarts on the second part with its own
            // first length and key, and appends to the same array.
            if (lastPart) {
                break;
            }
            packed = "";
            packedLength = "".length();
            chunkLength = '3';
            offset = -1;
            key = 22;
            lastPart = true;
        }
        strings = decoded;
        // Created only after strings is assigned, because the constructor's log calls read the
        // table.
        instance = new PluginLoader(null, new File[0], new File[0]);
    }

/**
 * In debug mode two extensions are accepted, otherwise one. The match uses String.equals on
 * FilenameUtils.getExtension, so it is case-sensitive and compares only the text after the last
 * dot.
 */
private FilenameFilter fileFilter() {
			if(unnamed.FeatureFlags.DebugMode.isEnabled()){
				return (dir,name)->unnamed.PluginLoader.strings[13].equals(FilenameUtils.getExtension(name))||unnamed.PluginLoader.strings[28].equals(FilenameUtils.getExtension(name))
				;
			}
			return (dir,name)->unnamed.PluginLoader.strings[45].equals(FilenameUtils.getExtension(name));
		}
/**
 * Every call to this constructor fails with IllegalAccessError, so usable instances come only from
 * the three-argument constructor.
 */
private PluginLoader(){
			throw new IllegalAccessError(unnamed.PluginLoader.strings[39]);
		}
/**
 * Plugin paths are scanned first. Each watch path is then scanned and registered for create and
 * modify events, so jars already present are installed before watching begins.
 */
public PluginLoader(@Nullable AppContext owner,File[] pluginPaths,File[] watchPaths){
			this.loaded=new HashMap<>();
			this.owner=owner;
			for(File path:pluginPaths){
				unnamed.Log.logger.debug(new StringBuilder().
				append(unnamed.PluginLoader.strings[10]).
				append(path).
				toString());
				this.scan(path);
			}
			// Sized to watchPaths so key i belongs to watch path i.
			WatchKey[] watches=new WatchKey[watchPaths.length];
			try{
			// A single watch service is created, and only when there are paths to watch; all keys
			// share it.
			if(watchPaths.length>0){
				WatchService ws=FileSystems.getDefault().newWatchService();
				for(int i=0;i<watchPaths.length;++i){
					File watchPath=watchPaths[i];
					{
						unnamed.Log.logger.debug(new StringBuilder().
						append(unnamed.PluginLoader.strings[47]).
						append(watchPath).
						toString());
						this.scan(watchPath);
						WatchKey wk=watchPath.toPath().register(
								ws,
								StandardWatchEventKinds.ENTRY_CREATE,
								StandardWatchEventKinds.ENTRY_MODIFY
								);
						watches[i]=wk;
						// Scheduled once per watch path, so with N watch paths there are N
						// scheduled calls, each polling every key.
						unnamed.TaskScheduler.schedule(this::pollWatchEvents,500L);
					}
				}
			}
			}catch(NoSuchFileException exc){
				unnamed.Log.logger.warn(unnamed.PluginLoader.strings[18]);
			}catch(Exception exc){
				unnamed.Log.logger.error(unnamed.Log.stackTrace(exc));
				watches=new WatchKey[0];
			}
			// Assigned after the try, so the final field is set exactly once on every path.
			this.watchKeys=watches;
			if(unnamed.NativeSupport.isAvailable()){
				for(String pdd:new String[0]){
					String[] parts=pdd.split(unnamed.PluginLoader.strings[48]);
					String psf=parts[0];
					String mainClass=parts[1];
					Path basePath=Paths.get(unnamed.PluginLoader.strings[5]+psf);
					String resources=null;
					if(parts.length==3){
						resources=parts[2];
					}
					this.loadPluginDir(
							basePath,
							mainClass,
							resources
					);
				}
			}
		}
/**
 * Drains pending events from each key. Create events install the new file and delete events unload
 * by id; other kinds match neither branch and are dropped.
 */
private void pollWatchEvents(){
			if(this.watchKeys==null){
				return;
			}
			for(WatchKey key:this.watchKeys){
			if(key==null) continue;
			for(WatchEvent<?> event:key.pollEvents()){
				// The event context is relative to the watched directory, so it is resolved
				// against that directory.
				Path fullPath=((Path)key.watchable()).resolve((Path)event.context());
				if(event.kind() == StandardWatchEventKinds.ENTRY_CREATE){
					this.installPlugin(fullPath.toAbsolutePath().toFile());
				}
				if(event.kind() == StandardWatchEventKinds.ENTRY_DELETE){
					String id=this.loadPluginId(fullPath.toAbsolutePath().toFile());
					this.unloadPlugin(id);
				}
			}
			}
		}
/**
 * Loads through this class's own loader, not a jar loader, and treats mainClass as the plugin id.
 * It returns true when that id is already registered, or when the new plugin registers under
 * exactly that id and reports itself active.
 */
public boolean loadPlugin(String mainClass){
			if(this.isRegistered(mainClass)){
				return true;
			}
			ClassLoader loader=this.getClass().getClassLoader();
			Class<?> clazz;
			try {
				clazz = loader.loadClass(unnamed.NameRemapper.remapDescriptor(mainClass));
				if(clazz==null){
					return false;
				}
				// instantiate returns null for a class that is not a Plugin2; registerPlugin then
				// returns null, so the equals check fails.
				Plugin2 plugin=this.instantiate(clazz,loader);
				if(!mainClass.equals(this.registerPlugin(plugin,loader))){
					return false;
				}
				// An inactive plugin has already been registered here, so it stays in loaded even
				// though the method returns false.
				if(plugin.isActive())
					return true;
			} catch (ClassNotFoundException e) {
				unnamed.Log.logger.debug(new StringBuilder().
				append(unnamed.PluginLoader.strings[26]).
				append(mainClass).
				toString());
			} catch (InstantiationException e) {
				unnamed.Log.logger.debug(new StringBuilder().
				append(unnamed.PluginLoader.strings[12]).
				append(mainClass).
				toString());
			} catch (IllegalAccessException e) {
				unnamed.Log.logger.debug(new StringBuilder().
				append(unnamed.PluginLoader.strings[50]).
				append(mainClass).
				toString());
			} catch (SecurityException e) {
				unnamed.Log.logger.debug(new StringBuilder().
				append(unnamed.PluginLoader.strings[1]).
				append(mainClass).
				toString());
			} catch (IllegalArgumentException | InvocationTargetException e) {
				unnamed.Log.logger.debug(new StringBuilder().
				append(unnamed.PluginLoader.strings[11]).
				append(mainClass).
				toString());
			}
			return false;
		}
/**
 * Builds a plugin from a jar whose manifest names the main class. It returns null when the
 * attribute is absent or when any step throws. The JarFile is closed on return, while the new
 * class loader stays open because the plugin's classes come from it.
 */
private Plugin2 loadPluginJar(File pluginFile){
			try(JarFile jf=new JarFile(pluginFile)){
				Manifest man = jf.getManifest();
				Attributes attr = man.getMainAttributes();
				String mainClass = attr.getValue(unnamed.PluginLoader.strings[44]);
				if(mainClass==null){
					return null;
				}
				URL[] urls=new URL[]{new URL(
						unnamed.PluginLoader.strings[7]+pluginFile.getAbsolutePath()+unnamed.PluginLoader.strings[4]
				)};
				// Each call makes a fresh loader, so loading the same jar twice yields distinct
				// classes.
				URLClassLoader loader=URLClassLoader.newInstance(urls,Thread.currentThread().getContextClassLoader());
				if(mainClass!=null){
					Class<?> pluginClass=loader.loadClass(unnamed.NameRemapper.remapDescriptor(mainClass));
					unnamed.Log.logger.debug(new StringBuilder().
							append(unnamed.PluginLoader.strings[16]).
							append(describeClass(pluginClass)).
							toString()
					);
					// May be null if the class does not implement Plugin2.
					Plugin2 plugin=this.instantiate(pluginClass,loader);
					return plugin;
				}
				unnamed.Log.logger.error(String.format(unnamed.PluginLoader.strings[36]
				));
			} catch (ClassNotFoundException exc){
				unnamed.Log.logger.error(String.format(unnamed.PluginLoader.strings[6]));
			} catch (IOException e) {
				unnamed.Log.logger.error(String.format(unnamed.PluginLoader.strings[35]));
			} catch (InstantiationException e) {
				unnamed.Log.logger.error(String.format(unnamed.PluginLoader.strings[25]));
				unnamed.Log.logger.error(unnamed.Log.stackTrace(e));
			} catch (IllegalAccessException e) {
				unnamed.Log.logger.error(String.format(unnamed.PluginLoader.strings[37]));
				unnamed.Log.logger.error(unnamed.Log.stackTrace(e));
			} catch(Exception e){
				unnamed.Log.logger.error(String.format(unnamed.PluginLoader.strings[14]));
				unnamed.Log.logger.error(unnamed.Log.stackTrace(e));
			}
			// Reached only after one of the catches above, and it adds a final error line before
			// returning null.
			unnamed.Log.logger.error(String.format(unnamed.PluginLoader.strings[54]));
			return null;
		}
/**
 * The class path lists the resolved base entry first, then the URLs collected for each resource;
 * the order of this list is the loader's search order.
 */
private Plugin2 loadPluginDir(Path baseDir,String mainClass,String resources){
			try{
				List<URL> urls=new ArrayList<>();
				urls.add(baseDir.resolve(unnamed.PluginLoader.strings[43]).toUri().toURL());
				if(null!=resources){
					for(String res:resources.split("")){
						urls.addAll(collectJars(baseDir.resolve(res).toFile(),baseDir.resolve(unnamed.PluginLoader.strings[19]).toFile()));
					}
				}
				// Copied in list order so the search order is preserved.
				URL[] urlsA=new URL[urls.size()];
				for(int i=0;i<urls.size();++i){
					urlsA[i] = urls.get(i);
				}
				URLClassLoader loader=URLClassLoader.newInstance(urlsA,Thread.currentThread().getContextClassLoader());
				Class<?> pluginClass=loader.loadClass(unnamed.NameRemapper.remapDescriptor(mainClass));
				Plugin2 plugin=this.instantiate(pluginClass,loader);
				// The plugin is returned even when registration returns null. Every failure is
				// printed to stderr and yields null.
				this.registerPlugin(plugin,loader);
				return plugin;
			}catch(MalformedURLException exc){
				exc.printStackTrace(System.err);
			}catch(ClassNotFoundException exc){
				exc.printStackTrace(System.err);
			}catch(InstantiationException exc){
				exc.printStackTrace(System.err);
			}catch(IllegalAccessException exc){
				exc.printStackTrace(System.err);
			}catch(IOException exc){
				exc.printStackTrace(System.err);
			}catch(SecurityException exc){
				exc.printStackTrace(System.err);
			}catch(IllegalArgumentException exc){
				exc.printStackTrace(System.err);
			}catch(InvocationTargetException exc){
				exc.printStackTrace(System.err);
			}
			return null;
		}
/**
 * For a directory, files with one suffix are copied into getPluginDir, and URLs of files with
 * another suffix in the directory itself are returned. Anything that is not a directory yields an
 * empty list.
 */
public Collection<? extends URL> collectJars(File pluginDir, File depDir) throws IOException {
			List<URL> list=new ArrayList<>();
			if(pluginDir.isDirectory()){
				
				String[] deps=pluginDir.list(
						(dir,fileName)->{
							// The file name is lower-cased before the suffix test.
							return fileName.toLowerCase().endsWith(unnamed.PluginLoader.strings[22]);
						}
				);
				Path depDirPath = this.getPluginDir();
				{
					if(!depDirPath.toFile().exists()){
						depDirPath.toFile().mkdirs();
					}
				}
				Path pluginDirPath = pluginDir.toPath();
				for(String dep:deps){
					File src=pluginDirPath.resolve(dep).toFile();
					File dst=depDirPath.resolve(dep).toFile();
					{
						// An existing file of the same name is kept, so when two plugins ship the
						// same dependency, the first copy wins.
						if(!dst.exists()){
							FileUtils.copyFile(src,dst);
						}
					}
				}
				
				String[] classPath=pluginDir.list(
						(dir,fileName)->{
							return fileName.toLowerCase().endsWith(unnamed.PluginLoader.strings[30]);
						}
				);
				Path rootDir=depDir.toPath();
				for(String libFile:classPath){
					Path libPath=pluginDirPath.resolve(libFile);
					// The URLs point into pluginDir itself, not to the copies.
					list.add(libPath.toUri().toURL());
				}
			}
			return list;
		}
/**
 * Creates the instance with the thread context loader switched to the plugin's loader, then
 * restores the previous loader on both success and failure. When the instance is missing or
 * construction throws, it logs the class's declared methods, interfaces and superclass chain to
 * help diagnose the problem.
 */
private Plugin2 instantiate(Class<?> clazz,ClassLoader loader) throws InstantiationException, IllegalAccessException, SecurityException, IllegalArgumentException, InvocationTargetException{
			Plugin2 plugin=null;
			ClassLoader contextClassLoaderOld=Thread.currentThread().getContextClassLoader();
			try{
				if(unnamed.NativeSupport.isAvailable()){
					if(clazz.isAnnotationPresent(
						unnamed.PluginRequires.class
					)){
						File dstFolder=this.getPluginDir().toFile();
							String[] dirs;
							// Each directory named by the annotation is prefixed and passed to
							// collectJars to copy its dependencies into the plugin directory. The
							// returned URLs are discarded, and an IOException for one directory is
							// logged without stopping the loop.
							for(String dir:(dirs=clazz.getAnnotation(PluginRequires.class).directories())){
								File srcFile=Paths.get(unnamed.PluginLoader.strings[27]+dir).toFile();
								try{
									this.collectJars(srcFile,dstFolder);
								}catch(IOException exc){
									unnamed.Log.logger.debug(String.format(unnamed.PluginLoader.strings[3],srcFile,dstFolder));
								}
							}
					}
				}
				// Runs at most once: a class that is not assignable to Plugin2 is logged as an
				// error, and construction still goes ahead.
				for(;;){
						if(Plugin2.class.isAssignableFrom(clazz)){
							break;
						}
						unnamed.Log.logger.error(String.format(unnamed.PluginLoader.strings[24],describeClass(clazz)));
					break;
				}
				// Set during construction so code in the constructor that uses the context loader
				// can see the plugin's own classes.
				Thread.currentThread().setContextClassLoader(loader);
				// Class.newInstance needs an accessible no-argument constructor, and rethrows
				// whatever that constructor throws.
				Object obj=clazz.newInstance();
				if(Plugin2.class.isInstance(obj)){
					plugin=Plugin2.class.cast(obj);
				}else{
					unnamed.Log.logger.warn(String.format(unnamed.PluginLoader.strings[40],describeClass(clazz)));
				}
			}catch(Throwable exc){
				Thread.currentThread().setContextClassLoader(contextClassLoaderOld);
				if(plugin==null){
					unnamed.Log.logger.debug(unnamed.PluginLoader.strings[29]);
					for(Method mth:clazz.getDeclaredMethods()){
						unnamed.Log.logger.debug(unnamed.PluginLoader.strings[2] +
							describeMethod(mth)
						);
					}
					unnamed.Log.logger.debug(unnamed.PluginLoader.strings[52]);
					for(Class<?> iface:clazz.getInterfaces()){
						unnamed.Log.logger.debug(unnamed.PluginLoader.strings[21] +
								describeClass(iface)
						);
					}
					// The walk logs each superclass in turn, up to and including Object.
					while(clazz!=null && !clazz.equals(Object.class)){
						clazz=clazz.getSuperclass();
						unnamed.Log.logger.debug(new StringBuilder().
										append(unnamed.PluginLoader.strings[31]).
										append(describeClass(clazz)).
										toString()
						);
					}
				} else {
					unnamed.Log.logger.debug(unnamed.PluginLoader.strings[38]);
				}
				throw exc;
			}
			Thread.currentThread().setContextClassLoader(contextClassLoaderOld);
			// A non-Plugin2 instance leaves plugin null; the same dump is logged, and null is
			// returned without an exception.
			if(plugin==null){
				unnamed.Log.logger.debug(unnamed.PluginLoader.strings[55]);
				for(Method mth:clazz.getDeclaredMethods()){
					unnamed.Log.logger.debug(unnamed.PluginLoader.strings[21] +
						describeMethod(mth)
					);
				}
				unnamed.Log.logger.debug(unnamed.PluginLoader.strings[51]);
				for(Class<?> iface:clazz.getInterfaces()){
					unnamed.Log.logger.debug(unnamed.PluginLoader.strings[21] +
						describeClass(iface)
					);
				}
				while(clazz!=null && !clazz.equals(Object.class)){
					clazz=clazz.getSuperclass();
					unnamed.Log.logger.debug(new StringBuilder().
							append(unnamed.PluginLoader.strings[0]).
							append(describeClass(clazz)).
							toString()
					);
				}
			} else {
				unnamed.Log.logger.debug(unnamed.PluginLoader.strings[9]);
			}
			return plugin;
		}
/**
 * Formats the method's generic signature into pattern argument 0.
 */
private static String describeMethod(Method mth){
			return MessageFormat.format(
									unnamed.PluginLoader.strings[23],
									mth.toGenericString());
		}
/**
 * Pattern arguments are {0} the simple name, {1} the canonical name (null for local and anonymous
 * classes), and {2} the Class itself.
 */
private static String describeClass(Class<?> clazz){
			return MessageFormat.format(
									unnamed.PluginLoader.strings[32],
									clazz.getSimpleName(),
									clazz.getCanonicalName(),
									clazz);
		}
/**
 * Loads the whole jar, including a new loader and instance, just to read the id. It returns null
 * if loading fails.
 */
private String loadPluginId(File file){
			Plugin2 plug=this.loadPluginJar(file);
			if(plug!=null){
				return plug.getId();
			}
			return null;
		}
/**
 * Uses a fixed path when native support is available, and otherwise a subdirectory of the
 * application data directory.
 */
private Path getPluginDir(){
			if(unnamed.NativeSupport.isAvailable()){
				return new File(unnamed.PluginLoader.strings[41]).toPath();
			}
			return Paths.get(AppPaths.getInstance().getDataDir()).resolve(unnamed.PluginLoader.strings[17]);
		}
public void unloadPlugin(String id){
			
		}
/**
 * The plugin is put into loaded before setClassLoader and init run, so it is visible to lookups
 * during init and stays registered if init throws. A null plugin returns null and leaves the map
 * unchanged.
 */
private String registerPlugin(Plugin2 plugin,ClassLoader loader){
			if(plugin==null){
				return null;
			}
			this.loaded.put(plugin.getId(),plugin);
			plugin.setClassLoader(loader);
			plugin.init(this.owner,this);
			unnamed.Log.logger.debug(new StringBuilder().
					append(unnamed.PluginLoader.strings[20]).
					append(plugin.getClass().getSimpleName()).
					toString()
			);
			return plugin.getId();
		}
/**
 * Returns the plugin id on success or when it is already registered. It returns null when the jar
 * yields no compatible plugin or its resources cannot be extracted.
 */
public String installPlugin(File file) {
        unnamed.Log.logger.debug(new StringBuilder().
						append(unnamed.PluginLoader.strings[15]).
						append(file).
						toString()
		);
        Plugin2 plugin=this.loadPluginJar(file);
        if(!this.isValid(plugin)){
            unnamed.Log.logger.error(String.format(unnamed.PluginLoader.strings[8],
                    file.toString()));
            return null;
        }
        if(this.isRegistered(plugin.getId())){
            unnamed.Log.logger.error(String.format(unnamed.PluginLoader.strings[56],plugin.getId()));
            // For a duplicate id, the freshly loaded instance is discarded and no resources are
            // extracted.
            return plugin.getId();
        }
        if(!this.extractResources(file)){
            unnamed.Log.logger.error(String.format(unnamed.PluginLoader.strings[49],plugin.getId()));
            return null;
        }
        // For a jar load this is the URLClassLoader created in loadPluginJar.
        return this.registerPlugin(plugin,plugin.getClass().getClassLoader());
    }
/**
 * Equivalent to a get followed by a null check; because HashMap accepts a null key, a null id
 * simply reports false.
 */
private boolean isRegistered(String id){
			return this.loaded.getOrDefault(id,null)!=null;
		}
/**
 * Copies every jar entry with a given suffix into the plugin directory and skips files that
 * already exist. A failure on one entry is logged and the loop goes on, so false comes only from
 * opening or listing the jar.
 */
private boolean extractResources(File file){
        try(JarFile jf=new JarFile(file)) {
			{
            Enumeration<JarEntry> entries=jf.entries();
            JarEntry entry;
            Path dstBaseDir=this.getPluginDir();
            {
                File dstBaseDirFile=dstBaseDir.toFile();
                if(!dstBaseDirFile.exists()){
                    // mkdir creates only the last path level, so the parent must already exist.
                    dstBaseDirFile.mkdir();
                }
            }
            while(entries.hasMoreElements()){
                entry=entries.nextElement();
                String resName=entry.getName();
                if(!resName.endsWith(unnamed.PluginLoader.strings[34])){
                    continue;
                }
                // Entries are flattened to their file name, so for example a/b/x and c/x both
                // target x, and the first one written wins.
                Path dstFile=dstBaseDir.resolve(FilenameUtils.getName(resName));
                File dstFileFile=dstFile.toFile();
                if(dstFileFile.exists()){
                    continue;
                }
                try(InputStream bin=jf.getInputStream(entry)){
					try(
                    OutputStream bout=new BufferedOutputStream(
							dstFile.toFile().createNewFile()?
									new FileOutputStream(dstFile.toFile()):
									new FileOutputStream(dstFile.toFile()),
                            4096
                    );){
					IOUtils.copy(bin,bout);
					}
                }catch(Exception exc){
                    unnamed.Log.logger.debug(unnamed.Log.stackTrace(exc));
                }
            }
			// Prints a label and a system property to stdout after extraction.
			System.out.println(unnamed.PluginLoader.strings[42] + System.getProperty(unnamed.PluginLoader.strings[46]));
        }
        }catch(IOException exc){
            unnamed.Log.logger.debug(unnamed.Log.stackTrace(exc));
            return false;
        }
        return true;
    }
/**
 * True only for a non-null plugin whose isCompatible returns true.
 */
private boolean isValid(Plugin2 plugin){
			return !(null==plugin||!plugin.isCompatible());
		}
/**
 * A missing path is ignored. A directory installs each direct child accepted by fileFilter,
 * without recursion, while a plain file is installed whatever its extension.
 */
public void scan(File dir){
			if(!dir.exists()){
				return;
			}
			if(dir.isDirectory()){
				for(File file:dir.listFiles(this.fileFilter())){
					this.installPlugin(file);
				}
			}else{
				this.installPlugin(dir);
			}
		}
/**
 * Builds a loader with no scan or watch paths. When Vector33.state() is non-zero, the Counter
 * value is raised by one.
 */
static PluginLoader create(AppContext owner){
			int 
			p_q=Vector33.state()
			;
			PluginLoader pl=	
			new PluginLoader(
					owner,
					new File[0],
					new File[0]
			);
			if(p_q!=0){
				int 
				pq=unnamed.Counter.value()
				;
				unnamed.Counter.setValue(
				++pq
				);
			}
			return pl
			;
		}
/**
 * Prints a line, creates a loader with a null owner, and installs the single file named by a table
 * entry.
 */
public static void main(String[] args){
			System.out.println(unnamed.PluginLoader.strings[53]);
			PluginLoader loader=PluginLoader.create(null);
			int 
			pq=
			Vector33.level()
			;
			loader.installPlugin(
				new File(
						unnamed.PluginLoader
						.strings[33]
				)
			);
			// When Counter.flag() is zero, the level read before installation is written back one
			// higher.
			if(unnamed.Counter.flag()==0){
			Vector33.setLevel(
			++
			pq
			);
			}
		}
/**
 * Returns a new list filled by every loaded plugin's collect, in map iteration order.
 */
public List<Contribution> findAll(Object object){
			List<Contribution> matches=new ArrayList<>();
			this.collectInto(object,matches);
			return matches;
		}
public void collectInto(Object object,List<Contribution> matches){
			for(Map.Entry<String,Plugin2> entry:this.loaded.entrySet()){
				entry.getValue().collect(object,matches);
			}
		}
/**
 * The returned URLs are discarded, so the visible effect is copying matching dependency files into
 * the plugin directory.
 */
public void loadPath(String libPath) throws IOException{
			collectJars(new File(libPath),new File(""));
		}

}
