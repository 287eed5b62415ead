package unnamed;

import annotations.NonNull;
import annotations.Nullable2;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.rmi.RemoteException;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Properties;
import java.util.function.Supplier;
import java.util.jar.JarFile;

import org.apache.commons.io.FilenameUtils;
import org.apache.logging.log4j.Level;

/**
 * Obsahuje hlavní parametry pro spuštění aplikace. Umožňuje spustit také další
 * samostatné instance. Samotné řízení je delegováno na
 * {@link unnamed.Controller}.
 */
public class MainLauncher extends BaseLauncher {

    public static final String PROJECT_OPTION;
    public static final String BINARY_OPTION, CONFIG_OPTION, DEBUG_OPTION;
    public static final String LOCALE_OPTION, FORMAT_OPTION, GROUP_OPTION;
    public static final String HOST_OPTION, IMPORT_OPTION, JOB_OPTION;
    public static final String KEEP_OPTION, LOG_OPTION;
    public static final String MODE_OPTION, NAME_OPTION, OUTPUT_OPTION, PATH_OPTION;

    private static String fileSuffix;
    private static boolean skipExport;

    /**
     * The guard that allows to save multiple instances.
     */
    protected static InstanceGuard instanceGuard;

    private static MainLauncher instance;
    private static boolean remoteMode;

    public static final FileItem fileType;
    protected static File lockFile;

    private static final String[] strings;

    static {
        String[] decoded = new String[176];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        char chunkLength = '\u0004';
        int position = -1;
        int key = 36;
        boolean lastBlock = false;
        while (true) {
            position++;
            char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            // each chunk is decoded at least once, the mask cycles over seven values
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 95;
                        break;
                    case 1:
                        mask = 104;
                        break;
                    case 2:
                        mask = 84;
                        break;
                    case 3:
                        mask = 17;
                        break;
                    case 4:
                        mask = 15;
                        break;
                    case 5:
                        mask = 13;
                        break;
                    default:
                        mask = 102;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((position += chunkLength) < encodedLength) {
                chunkLength = encoded.charAt(position);
                continue;
            }
            if (lastBlock) {
                break;
            }
            // switch to the second encoded block
            lastBlock = true;
            encoded = "";
            encodedLength = "".length();
            chunkLength = '8';
            position = -1;
            key = 95;
        }
        strings = decoded;
        NAME_OPTION = strings[20];
        PATH_OPTION = strings[77];
        MODE_OPTION = strings[38];
        FORMAT_OPTION = strings[58];
        LOCALE_OPTION = strings[148];
        KEEP_OPTION = strings[168];
        BINARY_OPTION = strings[79];
        HOST_OPTION = strings[154];
        GROUP_OPTION = strings[131];
        CONFIG_OPTION = strings[39];
        IMPORT_OPTION = strings[153];
        PROJECT_OPTION = strings[71];
        JOB_OPTION = strings[37];
        LOG_OPTION = strings[15];
        OUTPUT_OPTION = strings[170];
        DEBUG_OPTION = strings[65];
        fileSuffix = IconLocator.getPrefix();
        skipExport = false;
        fileType = new FileExtension(strings[158]);
    }

    protected static InstanceGuard getInstanceGuard() {
        if (MainLauncher.instanceGuard == null) {
            MainLauncher.instanceGuard = new InstanceGuard();
        }
        return MainLauncher.instanceGuard;
    }

    protected MainLauncher() {
        MainLauncher.instance = this;
    }

    public static void main(String[] args) {
        BaseLauncher.start(new MainLauncher(), args);
    }

    /**
     * Finishes launcher when there is no need to continue. For an abort or a
     * rejection the lock file is removed first.
     */
    @Override
    protected void handleExitCode(final ExitCode exitStatus) {
        if (exitStatus != ExitCode.SUCCESS) {
            if (exitStatus == ExitCode.USER_ABORT || exitStatus == ExitCode.LICENCE_REJECTED || exitStatus == ExitCode.NOTALLOAWED_BYADMIN) {
                MainLauncher.deleteLockFile();
            }
            System.exit(exitStatus.ordinal());
        }
    }

    /**
     * Get a launcher according to the given arguments.
     *
     * @param args the arguments given by the application executor
     */
    @Override
    protected Controller createLauncher(String[] args) {
        if (GuiController.accepts(args)) {
            return new GuiController();
        }
        Supplier<Controller> launcher = Controller::new;
        Supplier<Controller> candidate = ControllerSelector.select(args);
        return candidate != null ? candidate.get() : launcher.get();
    }

    /**
     * Reads version information, handles the arguments that apply before
     * initialization and then runs the application.
     */
    @Override
    protected ExitCode run(AppContext launcher, String[] args) {
        launcher.initialize();

        Path defaultWorkingDir = null;
        if (NativeSupport.isNative()) {
            try {
                final Properties appProperties = new Properties();
                appProperties.load(getClass().getClassLoader().getResourceAsStream(strings[145]));

                final Properties launcherProperties = new Properties();
                launcherProperties.load(AppContext.class.getClassLoader().getResourceAsStream(strings[112]));

                final Properties componentProperties = new Properties();
                componentProperties.load(getClass().getClassLoader().getResourceAsStream(strings[122]));

                VersionInfo2.loadVersion(launcherProperties, appProperties, componentProperties);
            } catch (IOException ex) {
                Log.logger.debug(Log.stackTrace(ex));
            }
        } else {
            try {
                final URI exec = MainLauncher.class.getProtectionDomain().getCodeSource().getLocation().toURI();
                System.out.println(strings[10] + exec);
                final File jarFile = Paths.get(exec).toFile();
                System.out.println(strings[68] + jarFile + "");

                try (JarFile jar = new JarFile(jarFile)) {
                    VersionInfo2.parseManifest(jar.getManifest());
                } catch (IOException ex) {
                    Log.logger.debug(Log.stackTrace(ex));
                }
            } catch (URISyntaxException ex) {
                Log.logger.debug(Log.stackTrace(ex));
            }
        }
        System.out.println(strings[109] + String.join(strings[25], args));
        // process parameters that can be applied before initialization
        if (args != null && args.length > 0) {
            for (int i = 0; i < args.length; i++) {
                final String argument = args[i].toLowerCase();
                if (argument.equals(strings[86])) {
                    System.out.println(strings[150]);
                    if (i < args.length - 1) {
                        defaultWorkingDir = Paths.get(args[++i]).toAbsolutePath();
                    }
                } else if (argument.equals(strings[17])) {
                    System.out.println(strings[54] + VersionInfo2.getFullVersion() + strings[125] + VersionInfo2.getBuildDate());
                    return ExitCode.SUCCESS;
                }
            }
        }
        System.out.println(strings[103]);

        Log.startTime = Log.now();
        try {
            return execute(launcher, args, defaultWorkingDir);

        } catch (Exception e) {
            if (Log.logger != null) {
                Log.logger.error(Log.stackTrace(e));
            } else {
                System.err.println(Log.stackTrace(e));
            }
            launcher.showDialog(
                new Messages(strings[18], Log.stackTrace(e)),
                new Messages(strings[172]),
                MessageType.ERROR,
                null
            );
            return ExitCode.FAILED;
        }
    }

    private ExitCode execute(AppContext launcher, String[] arguments, Path defaultWorkingDir) {

        Map<String, String> parameters = parseArguments(arguments);

        final Settings settings = Settings.getInstance();

        if (parameters.containsKey(strings[30])) {
            settings.setStartupOption(parameters.get(strings[170]));
        }

        Localizer.init();

        if (!checkRemoteInstance(parameters)) {
            Log.logger.info(strings[174]);
            return ExitCode.SUCCESS;
        }

        prepareWorkspace(settings, launcher);
        ThemeManager.applyThemeByName(ThemeManager.getTheme());

        prepareWorkDir(defaultWorkingDir, settings);

        final Path workingParent = settings.getConfigDir();
        settings.registerPath(workingParent, strings[113]);
        if (NativeSupport.isNative()) {
            settings.registerPath(settings.getConfigDir(), strings[72]);
        }

        if (!checkInstallPath(launcher, settings)) {
            return ExitCode.NOTALLOAWED_BYADMIN;
        }
        if (!checkLocalFile(launcher, settings)) {
            return ExitCode.FAILED;
        }

        settings.initDisplay();

// the user confirms the language here
        if (CollectionUtils.isEmpty(AppPaths.getLanguage())) {
            final String systemLang = Locale.getDefault().getLanguage();
            if (settings.isGuiAvailable()) {
                final LanguageDialog langDialog = new LanguageDialog(null, null, systemLang);
                langDialog.setVisible(true);
                if (langDialog.confirmed) {
                    AppPaths.setLanguage(langDialog.selectedLanguage);
                }
            } else {
                final LanguageBox languageBox = new LanguageBox();
                languageBox.setDefaultLanguage(systemLang);
                AppPaths.setLanguage(languageBox.getSelectedLanguage());
            }
        }

		/*
		set default locale
		*/
		Locale appLocale = new Locale(Settings.getLocaleCode());
		Locale.setDefault(appLocale);
		Localizer.setLocale(appLocale);

		MeasureRegistry.register(appLocale);
 		MeasureRegistry.customize(appLocale);

		System.out.println(strings[1] + appLocale.getLanguage());
		String projectName = settings.getProjectName();
		System.out.println(strings[44] + projectName);
		System.out.println(strings[173] + settings.getProjectPath());
        String workDir = settings.getWorkDir();
        System.out.println(strings[171] + workDir);
		System.out.println(strings[47] + System.getenv(strings[129]));
		System.out.println(strings[46] + settings.getWorkDir());

        String versionLabel = settings.getVersionLabel();
		SourceCatalog catalog = new SourceCatalog(projectName, versionLabel);

        initSession(settings, catalog);
        ComponentRegistry registry = resolveLicense(settings, parameters);
        if (registry == null || !registry.isActive()) {
            return ExitCode.LICENCE_REJECTED;
        }

        final Context inputRoot = launcher.openContext(parameters, settings, catalog);
        if (inputRoot == null) {
            Log.logger.warn(strings[23]);
            return finish(ExitCode.USER_ABORT, registry);
        }
        if (parameters.containsKey(strings[69])) {
            skipExport = Boolean.valueOf(parameters.get(strings[168]));
        }

        EntryFilter projectFilter;
        final Object inputFiles = ProjectLoader.load(inputRoot, settings, catalog);
        if (inputFiles instanceof EntryFilter) {
            projectFilter = (EntryFilter) inputFiles;
        } else {
            Log.logger.info(strings[80]);
            Log.logger.error(strings[82]);
            launcher.showDialog(
                new Messages(strings[21]),
                new Messages(strings[169]),
                MessageType.ERROR,
                null
            );
            return finish(ExitCode.NO_PROJECT, registry);
        }

        final SecurityInfo support = projectFilter.getSecurityInfo();
        if (support == null) {
            launcher.showDialog(
                new Messages(strings[85]),
                new Messages(strings[57]),
                MessageType.ERROR,
                IconLocator.getIcon()
            );
            return finish(ExitCode.PROJECT_SECURITY, registry);
        }
        if (!support.isAllowed(settings.getVersionLabel())) {
            launcher.showDialog(
                new Messages(strings[107]),
                new Messages(strings[60]),
                MessageType.ERROR,
                IconLocator.getLogo()
            );
            return finish(ExitCode.PROJECT_SECURITY, registry);
        }

        settings.setAttribute(strings[96], support);
        final List projectSites = support.getSites();
        settings.setAttribute(strings[81], projectSites);

        final var appCfgFormat = projectFilter.getConfigFormat();
        settings.registerPath(appCfgFormat, strings[114]);

        final CatalogEntry body = catalog.createEntry(workDir, projectFilter);
        body.setProjectId(projectFilter.getProjectId());
        body.update();
        projectFilter.setEntries(body.getEntries());

        Level loggingLevel = Level.INFO;
        if (parameters.getOrDefault(strings[70], strings[160]).equals(strings[93])) {
            AppContext.debugEnabled = true;
            loggingLevel = Level.DEBUG;
        }
        AppContext.setLogLevel(loggingLevel);

        final Path reportFile = DiagnosticsReporter.createReport(catalog, settings, projectFilter, loggingLevel);
        Log.logger.info(strings[134] + String.join(strings[141], arguments));
        Log.logger.info(strings[119] + AppContext.current().toString());

        applyDebugFlag(parameters);

        relaunchIfNeeded(parameters);

        configureSession(settings, catalog, projectFilter, reportFile);

        final Path projectLibDir = settings.getWorkspaceDir();
        catalog.scan(projectFilter, false, settings.getWorkDir(), projectLibDir);
		DirectoryChooser.setDefaultDirectory(settings.getProjectDir(projectFilter, false).toFile());

        exportProjectFiles(arguments, settings, catalog, projectFilter);

        final DecimalFormatSymbols locFormat = new DecimalFormatSymbols(Locale.getDefault());
		locFormat.setDecimalSeparator('.');
		locFormat.setGroupingSeparator(' ');

        final var streamProjectFile = settings.getProjectFile(false);
        if (Settings.isOpenElsewhere(streamProjectFile)) {
            launcher.showDialog(
                new Messages(strings[175]),
                new Messages(strings[126]),
                MessageType.ERROR,
                IconLocator.getIcon()
            );
            return finish(ExitCode.DUPLICATE_PROJECT, registry);
        }

        final ExitCode licenseValidation = checkLicenseFeatures(launcher, settings, registry, projectFilter);
        if (licenseValidation != ExitCode.SUCCESS) {
            return finish(licenseValidation, registry);
        }

        Log.logger.info(strings[14]);
        Log.logDuration(strings[162], Log.startTime);
        Log.startTime = Log.now();

        final ExitCode exitFlag = launcher.launch(settings, inputRoot, parameters);
        if (exitFlag == ExitCode.SUCCESS && launcher instanceof Controller) {
            MainLauncher.getInstanceGuard().register(((Controller) launcher).getService());
        }
        return exitFlag;
    }

    /**
     * Finds the licence: first from the stored licence data, then from the key
     * passed in the options or stored in a file, at last by a new licence check.
     *
     * @param options  the parsed command line options
     * @param settings the app settings
     * @return the licence registry or null
     */
    private ComponentRegistry resolveLicense(final Settings settings, Map<String, String> options) {
        ComponentRegistry registry = null;

        final String outdated = readStoredLicense(settings);

        if (!CollectionUtils.isEmpty(outdated)) {
            registry = new ComponentRegistry(settings, outdated);
            settings.setLicense(registry);
        }

        if (registry == null || !registry.isActive()) {
            final String programOption = resolveLicenseKey(settings, options);
            if (programOption != null) {
                return createLicenseWithKey(settings, programOption);
            }
            registry = createLicense(settings);
        }

        return registry;
    }

    private String readStoredLicense(final Settings settings) {
        if (settings != null) {
            final Path resource = settings.getConfigDir().resolve(strings[137]);
            try {
                final String existing = Defaults.readText(resource);
                Log.logger.info(strings[98], existing);
                return existing;
            } catch (IOException ex) {
                Log.logger.debug(ex.getMessage());
                return null;
            }
        }
        return null;
    }

    private ExitCode finish(ExitCode reason, ComponentRegistry registry) {
        if (registry != null) {
            registry.release();
        }
        return reason;
    }

    /**
     * Reads the licence key from the options or from the stored file.
     *
     * @param settings          the settings to read the key from
     * @param applicationParams the parsed command line options
     * @return the stored licence key or null
     */
    private String resolveLicenseKey(final Settings settings, Map<String, String> applicationParams) {
        if (applicationParams.containsKey(strings[90])) {
            return applicationParams.get(strings[77]);
        }
        final Path resource = settings.getConfigDir().resolve(strings[67]);
        try {
            final String existing = Defaults.readText(resource);
            Log.logger.info(strings[164]);
            return existing;
        } catch (IOException ex) {
            Log.logger.debug(ex.getMessage());
        }
        return null;
    }

    private void prepareWorkDir(final @Nullable2 Path defaultWorkPath, @NonNull final Settings settings) {
        settings.setMainClass(MainLauncher.class);
        if (defaultWorkPath != null) {
            settings.setHomeDir(defaultWorkPath.getParent().toString());
        }
    }

    /**
     * Looks for the local file in the application directory, and failing that
     * in the directory taken from a system property.
     *
     * @param settings the app settings
     */
    private boolean checkLocalFile(final AppContext frameFactory, final Settings settings) {
        final String localFilePath = settings.getApplicationDir() + fileSuffix;
        File fileForOpen = new File(localFilePath);
        boolean localFileExists = fileForOpen.exists();
        if (!localFileExists) {
            System.err.println(strings[5] + localFilePath);
            final String userDir = System.getProperty(strings[101]).replace(strings[87], " ");
            if (userDir.contains(fileSuffix)) {
                final String altLocalePath = userDir.substring(0, userDir.indexOf(fileSuffix) - 1) + "" + fileSuffix;
                fileForOpen = new File(altLocalePath);
                localFileExists = fileForOpen.exists();
            }
        }

        if (!localFileExists) {
            frameFactory.showMessage(
                new Messages(strings[27], fileForOpen.getAbsolutePath()),
                new Messages(strings[126]),
                MessageType.ERROR,
                null
            );
            return false;
        }
        return true;
    }

    /**
     * Enables the debug support when the debug option is set.
     */
    private void applyDebugFlag(final Map<String, String> customSettings) {
        final String debugMode = customSettings.getOrDefault(strings[28], strings[160]);
        if (!debugMode.equals(strings[160])) {
            Generator.instance.getDebugSupport().enable();
        }
    }

    public static Optional<String> getProcessCommand() {
        return ProcessHandle.current().info().command();
    }

    /**
     * Looks up the entry for the current process command and, when it is
     * missing and the option allows it, writes a new one.
     *
     * @param options the custom options provided by command line
     */
    private void relaunchIfNeeded(final Map<String, String> options) {
        final boolean override = options.getOrDefault(strings[51], strings[4]).equals(strings[160]);
        final String appCmd = getProcessCommand().get();
        Log.logger.info(strings[55], appCmd);

        final String REG_ROOT_KEY = strings[146];
        final String REG_KEY_PATH = strings[63];

        try {
            final String existingKey = RemoteRegistry.read(REG_ROOT_KEY, appCmd);

            if (CollectionUtils.isEmpty(existingKey)) {
                Log.logger.info(strings[74]);
                if (override) {
                    Log.logger.info(strings[12]);
                    RemoteRegistry.write(REG_KEY_PATH, appCmd, strings[123]);
                    Log.logger.info(strings[142], appCmd);
                }
            } else {
                Log.logger.info(strings[61], existingKey);
            }
        } catch (Exception ex) {
            Log.logger.error(strings[140], Log.stackTrace(ex));
        }
    }

    private void configureSession(Settings targetSettings, SourceCatalog catalog, EntryFilter inputFiles, Path appHome) {
        targetSettings.setCatalog(catalog);
        if (!targetSettings.hasDefaultProject()) {
            targetSettings.setDefaultProject((ProjectSource) inputFiles);
        }
        targetSettings.loadDefaults();
        targetSettings.loadUserSettings();
        ThemeManager.applyThemeByName(targetSettings.getThemeName());
        targetSettings.setReportPath(appHome);
        targetSettings.setProject((ProjectSource) inputFiles);
        targetSettings.store();
    }

    private ExitCode checkLicenseFeatures(AppContext uiEntry, final Settings settings, ComponentRegistry registry, EntryFilter projectFiles) {
        Log.logger.info(strings[52]);

        if (FeatureFlags.EVAL.isEnabled()) {
            FeatureFlags.EVAL.setEnabled(true);
        }

        if (!isLicenseValid(registry, projectFiles, settings)) {
            uiEntry.showMessage(
                    new Messages(strings[11]),
                    new Messages(strings[159]),
                    MessageType.ERROR,
                    null
            );
            return ExitCode.LICENCE_REJECTED;
        }

        if (FeatureFlags.SMART_ONLY.isEnabled()) {
            uiEntry.showMessage(
                new Messages(strings[50]),
                new Messages(strings[83]),
                MessageType.ERROR,
                null
            );
            return ExitCode.LICENCE_REJECTED;
        }

        if (!FeatureFlags.ProtectedProjectReading.isEnabled() && projectFiles.isProtected()) {
            uiEntry.showMessage(
                new Messages(strings[45]),
                new Messages(strings[56]),
                MessageType.ERROR,
                IconLocator.getLogo()
            );
            return ExitCode.LICENCE_REJECTED;
        }

        if (!FeatureFlags.ProtectedProjectReading.isEnabled() && projectFiles.isLocked()) {
            uiEntry.showMessage(
                new Messages(strings[48]),
                new Messages(strings[100]),
                MessageType.ERROR,
                IconLocator.getLogo()
            );
            return ExitCode.LICENCE_REJECTED;
        }
        if (!FeatureFlags.MSCREATOR.isEnabled() && uiEntry.isCreatorMode()) {
            uiEntry.showMessage(
                    new Messages(strings[89]),
                    new Messages(strings[157]),
                    MessageType.ERROR,
                    IconLocator.getLogo()
            );
            return ExitCode.LICENCE_REJECTED;
        }
        return ExitCode.SUCCESS;
    }

    /**
     * Verifies this piece of software is properly licensed.
     *
     * @param registry     checked licensing registry
     * @param projectFiles the opened project
     * @param settings     the app settings
     * @return true if the app license is valid
     */
    protected boolean isLicenseValid(ComponentRegistry registry, EntryFilter projectFiles, Settings settings) {
        return registry.isLicensed();
    }

    protected ComponentRegistry createLicense(Settings settings) {
        final ComponentRegistry registry = new ComponentRegistry(settings, ProductType.MYSURVEYAPPLICATION);
        settings.setLicense(registry);

        registry.setOnline(false);

        if (registry.isLicensed()) {
            return registry;
        }

        if (registry.getProvider() == LicenseProvider.CRYPTLEX) {
            DialogHelper.showActivation(null, settings);
        }

        // try licence check again
        if (registry.isLicensed()) {
            return registry;
        }
        return null;
    }

    private ComponentRegistry createLicenseWithKey(Settings settings, String licenseKey) {
        final ComponentRegistry registry = new ComponentRegistry(settings, ProductType.MYSURVEYAPPLICATION, licenseKey);
        settings.setLicense(registry);
        return registry;
    }

    protected void initSession(Settings settings, SourceCatalog catalog) {
        catalog.attach(settings);
    }

    private boolean checkInstallPath(AppContext uiEntry, final Settings settings) {
        final Path appHome = settings.getInstallPath();
        boolean directoryOK = CollectionUtils.isNull(appHome) || appHome.toFile().exists();
        if (directoryOK) {
            if (CollectionUtils.isNull(appHome)) {
                return true;
            } else {
                Log.logger.info(strings[16] + appHome);
                return true;
            }
        }

        Log.logger.info(strings[75] + appHome);
        uiEntry.showNotice(
                new Text(settings.getInstallPathTitle()),
                new Text(settings.getInstallPathMessage()),
                MessageType.WARNING,
                null
        );
        Log.logger.info(strings[59]);
        return false;
    }

    /**
     * Exports the project file into the export directory.
     *
     * @param arguments    the command line arguments
     * @param settings     the app settings
     * @param catalog      the source catalog
     * @param projectFiles the opened project
     */
    private void exportProjectFiles(final String[] arguments, final Settings settings, final SourceCatalog catalog, EntryFilter projectFiles) {
        if (NativeSupport.isNative()) {
            return;
        }

        if (skipExport) {
            Log.logger.info(strings[156]);
            return;
        }

        if (!settings.isExportEnabled()) {
            Log.logger.info(strings[135]);
            return;
        }

        final String textFileName = settings.getProjectFileName();
        Path sourceFile = Paths.get(settings.getApplicationDir(), textFileName);

        try {
            final String targetFileName = strings[40] + projectFiles.getName() + strings[41];
            Path targetDir = Paths.get(System.getProperty(strings[33]), strings[42]);

            Path updatedTargetPath = null;
            boolean targetDirExists = false;
            try {
                updatedTargetPath = Paths.get(settings.getExportDir(projectFiles));
            } catch (Exception drive) {
                Log.logger.error(strings[97] + settings.getExportDir(projectFiles));
            }
            if (!CollectionUtils.isNull(updatedTargetPath)) {
                targetDirExists = true;
                if (!updatedTargetPath.toFile().exists()) {
                    targetDirExists = updatedTargetPath.toFile().mkdirs();
                }
            }
            if (!targetDirExists) {
                Log.logger.error(strings[49] + updatedTargetPath + strings[143]);
            } else {
                targetDir = updatedTargetPath;
            }

            for (int i = 0; i < arguments.length; i++) {
                if (strings[127].equals(arguments[i])) {
                    if (i < arguments.length - 1) {
                        sourceFile = Paths.get(arguments[++i]);
                    }
                }
            }
            Log.logger.info(strings[91] + sourceFile + strings[144] + targetDir);
            final Path targetIde = targetDir.resolve(targetFileName);
            final ProjectExporter newWriter = ProjectExporter.open(sourceFile.toFile());
            newWriter.setBaseDir(sourceFile.getParent());
            newWriter.setProperty(strings[167], projectFiles.getProjectId().toString());
            newWriter.setSource(sourceFile);

            ProjectExporter existing = ProjectExporter.read(targetIde);
            Log.logger.info(strings[116] + sourceFile + strings[34] + targetIde);
            if (existing != null) {
                Log.logger.info(strings[29] + existing.getVersion() + strings[76] + existing.getDate());
            }
            if (!newWriter.exportTo(targetIde)) {
                Log.logger.error(strings[31]);
            } else {
                Log.logger.info(strings[120]);
            }
        } catch (IOException ex) {
            Log.logger.error(strings[166]);
            Log.logger.error(Log.stackTrace(ex));
        }
    }

    /**
     * Gets the lock file of this process in the given directory.
     *
     * @param targetDir the directory for the lock file
     * @return the lock file
     */
    public static File buildLockFile(Path targetDir) {
        return targetDir
                .resolve(SystemProbe.getProcessId() + MainLauncher.fileType.getExtension())
                .toFile();
    }

    /**
     * Deletes lock files of processes that no longer run.
     *
     * @param workspace directory containing the lock files
     * @return true if stale lock files were found
     */
    public static boolean cleanStaleFiles(Path workspace) {
        boolean corrupted = false;
        if (CollectionUtils.isNull(workspace) || !workspace.toFile().exists()) {
            Log.logger.warn(strings[149]);
            return false;
        } else {
            File[] staleLockFiles = workspace
                    .toFile()
                    .listFiles((dir, name) -> name.toLowerCase()
                            .endsWith(MainLauncher.fileType.getExtension()));
            if (staleLockFiles == null) {
                Log.logger.warn(strings[102]);
                return false;
            } else {
                for (File lockFile : staleLockFiles) {
                    String p_id_name = FilenameUtils.getBaseName(lockFile.getName());
                    if (!SystemProbe.isRunningIn(p_id_name)) {
                        Log.logger.warn(strings[117] + lockFile);
                        final boolean locked = lockFile.delete();
                        if (!locked) {
                            Log.logger.error(strings[121] + lockFile);
                        }
                        corrupted = true;
                    }
                }
            }
            if (NativeSupport.isNative()) {
                if (corrupted) {
                    Log.logger.error(strings[32]);
                    return false;
                }
            }
        }
        return corrupted;
    }

    /**
     * Cleans stale lock files, offers the safe mode when some were found and
     * creates the lock file of this process.
     *
     * @param settings        the app settings
     * @param launcherContext the application context
     * @return true if the lock file was created
     */
    private static boolean prepareWorkspace(Settings settings, AppContext launcherContext) {
        final Path workspace = settings.getWorkspaceDir();
        if (MainLauncher.cleanStaleFiles(workspace) && !FeatureFlags.SafeMode.isEnabled()) {
            final boolean switchMode = launcherContext.confirm(
                    new Messages(strings[133]),
                    new Messages(strings[94]),
                    MessageType.QUESTION
            );
            if (switchMode) {
                FeatureFlags.SafeMode.setEnabled(true);
            }
        }

        // create LockFile
        MainLauncher.lockFile = buildLockFile(workspace);
        Log.logger.debug(strings[8] + MainLauncher.lockFile);
        if (!Defaults.createLockFile(MainLauncher.lockFile)) {
            Log.logger.error(strings[163]);
            return false;
        } else {
            AppContext.onExit(event -> MainLauncher.deleteLockFile(),
                    new StatusMessage(strings[43]));
            return true;
        }
    }

    /**
     * Attempts to delete the lock file.
     *
     * @return {@code true} if the lock file is deleted or does not exist, {@code false} otherwise
     */
    public static boolean deleteLockFile() {
        Log.logger.info(strings[62] + lockFile);
        if (MainLauncher.lockFile == null) {
            return false;
        }
        if (!MainLauncher.lockFile.exists()) {
            return true;
        }
        return MainLauncher.lockFile.delete();
    }

    /**
     * In remote mode, passes the options to an already running instance.
     *
     * @return false if a running instance took the options over
     */
    protected boolean checkRemoteInstance(Map<String, String> options) {
        if (MainLauncher.remoteMode) {
            return sendToRemoteInstance(options);
        } else {
            return true;
        }
    }

    private boolean sendToRemoteInstance(Map<String, String> options) {
        try {
            if (MainLauncher.getInstanceGuard().isRunning()) {
                System.out.println(strings[130]);
                if (MainLauncher.getInstanceGuard().call(options)) {
                    return false;
                }
                // wait until the running instance is gone
                do {
                    Thread.sleep(500L);
                } while (MainLauncher.getInstanceGuard().isRunning());
                return true;
            }
            System.out.println(strings[132]);
            return true;
        } catch (RemoteException rei) {
            return true;
        } catch (InterruptedException iex) {
            Thread.currentThread().interrupt();
            Log.logger.error(strings[84]);
            return false;
        }
    }

    /**
     * Parses arguments from the command line. A single argument naming an
     * existing file is taken as the input file.
     *
     * @param arguments the arguments from command line
     * @return parsed command line arguments
     */
    private static Map<String, String> parseArguments(String[] arguments) {
        Map<String, String> uiPlatform = new HashMap<>();

        if (!CollectionUtils.isEmpty(arguments)) {
            if (arguments.length == 1 && Paths.get(arguments[0]).toFile().exists()) {
                uiPlatform.put(strings[19], arguments[0]);
                return uiPlatform;
            }
            return parseOptions(arguments);
        }

        return uiPlatform;
    }

    /**
     * Parses command line options into a map and sets the global flags.
     *
     * @param arguments the command line arguments in order of entries
     * @return the option values by key
     */
    private static Map<String, String> parseOptions(final String[] arguments) {
        final Map<String, String> config = new HashMap<>();

        for (int index = 0; index < arguments.length; ) {
            final String option = arguments[index].toLowerCase();
            if (option.equals(strings[71]) || option.equals(strings[106]) || option.equals(strings[165])
                    || option.equals(strings[66]) || option.equals(strings[110])) {
                if (index < arguments.length - 1) {
                    config.put(strings[71], arguments[++index]);
                    config.put(strings[168], strings[35]);
                }
            } else if (option.equals(strings[124])) {
                config.put(strings[168], strings[35]);
            } else if (option.equals(strings[88]) || option.equals(strings[161]) || option.equals(strings[105])
                    || option.equals(strings[13]) || option.equals(strings[95])) {
                if (index < arguments.length - 1) {
                    config.put(strings[22], arguments[++index]);
                }
            } else if (option.equals(strings[24])) {
                if (index < arguments.length - 1) {
                    config.put(strings[99], arguments[++index]);
                }
            } else if (option.equals(strings[53])) {
                MainLauncher.remoteMode = true;
            } else if (option.equals(strings[104])) {
                FeatureFlags.POCFeatures.setEnabled(true);
            } else if (option.equals(strings[139])) {
                FeatureFlags.SafeMode.setEnabled(true);
            } else if (option.equals(strings[3])) {
                DevelopmentMode.setActive(true);
            } else if (option.equals(strings[111])) {
                try {
                    if (index < arguments.length - 2) {
                        final double sourceX1 = CollectionUtils.parseDouble(arguments[++index].replace("", ""));
                        final double sourceY1 = CollectionUtils.parseDouble(arguments[++index].replace("", ""));
                        config.put(strings[147],
                            String.format(strings[36], CollectionUtils.round(sourceX1, 5),
                                CollectionUtils.round(sourceY1, 5))
                        );
                    }
                } catch (Throwable ex) {
                    System.err.print(Log.stackTrace(ex));
                    System.err.println();
                }
            } else if (option.equals(strings[155])) {
                config.put(strings[154], strings[35]);
            } else if (option.equals(strings[115])) {
                config.put(strings[153], strings[35]);
            } else if (option.equals(strings[151])) {
                config.put(strings[15], strings[35]);
            } else if (option.equals(strings[2])) {
                try {
                    if (index < arguments.length - 3) {
                        final double sourceX1 = CollectionUtils
                                .parseDouble(arguments[++index].replace("", ""));
                        final double sourceY1 = CollectionUtils
                                .parseDouble(arguments[++index].replace("", ""));
                        final double sourceX2 = CollectionUtils
                                .parseDouble(arguments[++index].replace("", ""));
                        config.put(strings[108], String
                                .format(strings[9], CollectionUtils.round(sourceX1, 5),
                                        CollectionUtils.round(sourceY1, 5),
                                        CollectionUtils.round(sourceX2, 5)));
                    }
                } catch (Throwable ex) {
                    System.err.print(Log.stackTrace(ex));
                    System.err.println();
                }
            } else if (option.equals(strings[0]) || option.equals(strings[78])) {
                if (index < arguments.length - 1) {
                    config.put(strings[170], "" + arguments[++index]);
                } else {
                    System.out.println(CollectionUtils.format(strings[26], new Object[]{arguments[index]}));
                }
            } else if (option.equals(strings[64]) || option.equals(strings[118])) {
                if (index < arguments.length - 1) {
                    config.put(strings[170], arguments[++index]);
                } else {
                    System.out.println(CollectionUtils.format(strings[128], new Object[]{arguments[index]}));
                }
            } else if (option.equals(strings[6]) || option.equals(strings[73])) {
                config.put(strings[7], strings[35]);
            } else if (option.equals(strings[136]) || option.equals(strings[92]) || option.equals(strings[152])) {
                config.put(strings[38], strings[35]);
            } else if (option.equals(strings[77]) || option.equals(strings[138])) {
                if (index < arguments.length - 1) {
                    config.put(strings[77], arguments[++index]);
                } else {
                    config.put(strings[77], "");
                }
            }
            index++;
        }

        return config;
    }

    public static void dispatchController(Controller launcher) {
        MainLauncher.instance.onControllerReady(launcher);
    }

    protected void onControllerReady(Controller launcher) {
    }

    public static void shutdown() {
        MainLauncher.getInstanceGuard().release();
        if (MainLauncher.instance != null) {
            MainLauncher.instance.onShutdown();
        }
    }

    protected void onShutdown() {
    }
}
