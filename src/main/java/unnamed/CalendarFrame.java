/*
 * Builds and runs the application's main window: one frame holding a scrollable calendar panel, a
 * week view and a row of record tabs. Each record tab pairs a search field with a tree-style table
 * over one of the session's sources. The constructor wires everything in a fixed order: it claims
 * the singleton slot, creates the Session and registers itself as its TimeListener, and builds
 * each tab from AppConfig column settings. It then adds the tabs, the toolbar and the menu, and
 * starts a ClockTask on a daemon scheduler. The clock drives the calendar panel and week view,
 * while the session's time callbacks copy the current time into the panel's display date and
 * resize it.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.WindowConstants;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.table.DefaultTableModel;

import net.miginfocom.swing.MigLayout;

/**
 * Only one instance may exist: the constructor throws IllegalStateException if the static slot is
 * already taken, and getInstance returns whatever that slot holds.
 */
public class CalendarFrame extends JFrame implements TimeListener {
   /**
    * Pixels the vertical scroll bars move per unit step. It is set to 30 in the static initializer
    * and reapplied on every time callback, so a new value takes effect at the next update.
    */
   public static int scrollUnitIncrement;
   /**
    * Six extension filters built once in the static initializer, each from a description and one
    * or more extensions out of the string table.
    */
   public static final FileFilter firstFilter;
   public static final FileFilter secondFilter;
   public static final FileFilter thirdFilter;
   public static final FileFilter fourthFilter;
   public static final FileFilter fifthFilter;
   public static final FileFilter sixthFilter;
   /**
    * Search-field column lists used when the configuration has no entry: the data tab falls back
    * to the two-entry defaultDataColumns and every other tab to the one-entry defaultColumns.
    */
   protected static final String[] defaultDataColumns;
   protected static final String[] defaultColumns;
   /**
    * Stays null until late in the constructor; loadFile checks it before refreshing the view.
    */
   CalendarPanel calendarPanel = null;
   /**
    * Supplied by the constructor; its settings map supplies the expand and collapse icon keys for
    * every table.
    */
   Controller controller = null;
   /**
    * Created in the constructor from the controller and handed back to it, so the frame and the
    * controller share one session.
    */
   Session session = null;
   JRadioButton alwaysOnTopToggle = null;
   /**
    * Replaced by the constructor argument, so this empty map lives only until construction starts;
    * lastSegment and joinSegments expect String values in it.
    */
   private PropertyMap settings = new PropertyMap();
   boolean ready = false;
   private JScrollPane mainScrollPane;
   private JTabbedPane tabs;
   /**
    * Maps a tab title to its position in tabs. It is filled right after each addTab, so its
    * indices 0 to 9, and 10 with the extended feature flag, must stay in step with the order of
    * the tabs.
    */
   private HashMap<String, Integer> tabIndexByTitle = new HashMap<>();
   private EventTable eventTable;
   private TaskTable taskTable;
   private NoteTable noteTable;
   private HolidayTable holidayTable;
   private MeetingTable meetingTable;
   /**
    * Set to null and then rebuilt in the constructor; the ClockTask takes it as a tick target.
    */
   WeekView weekView = null;
   private ClockTask clockTask;
   /**
    * Built after the ClockTask from the task, this frame and a title from the string table.
    */
   TimerFrame ticker;
   /**
    * Assigned first for the note tab and then again for the task tab, so after construction it
    * refers to the task tree model; the other tabs keep their models in locals.
    */
   private CategoryTreeModel treeModel;
   private ContactTable contactTable;
   private ReminderTable reminderTable;
   private ArchiveTable archiveTable;

   /**
    * Created only after the tab change listener is installed, so it is null during any change
    * event fired before then.
    */
   JButton toggleButton;
   /**
    * Period between clock ticks in nanoseconds. The default is one sixtieth of a second, and the
    * constructor resets it to 30 ticks per second before the ClockTask reads it.
    */
   private long frameIntervalNanos = 16666667L;
   /**
    * Written once, at the start of the constructor, under the class lock.
    */
   private static CalendarFrame instance;
   /**
    * 204-entry lookup table filled by the static initializer; every label, settings key, layout
    * constraint and tab title in this class is an index into it.
    */
   private static final String[] strings;

   public CalendarPanel getCalendarPanel() {
      return this.calendarPanel;
   }

   public Controller getController() {
      return this.controller;
   }

   public Session getSession() {
      return this.session;
   }

   public PropertyMap getSettings() {
      return this.settings;
   }

   public JScrollPane getMainScrollPane() {
      return this.mainScrollPane;
   }

   public java.util.HashMap<String, Integer> getTabIndexByTitle() {
      return this.tabIndexByTitle;
   }

   public EventTable getEventTable() {
      return this.eventTable;
   }

   public TaskTable getTaskTable() {
      return this.taskTable;
   }

   public NoteTable getNoteTable() {
      return this.noteTable;
   }

   public HolidayTable getHolidayTable() {
      return this.holidayTable;
   }

   public MeetingTable getMeetingTable() {
      return this.meetingTable;
   }

   public WeekView getWeekView() {
      return this.weekView;
   }

   public ClockTask getClockTask() {
      return this.clockTask;
   }

   public ContactTable getContactTable() {
      return this.contactTable;
   }

   public ReminderTable getReminderTable() {
      return this.reminderTable;
   }

   public ArchiveTable getArchiveTable() {
      return this.archiveTable;
   }

   public JTabbedPane getTabs() {
      return this.tabs;
   }

   public boolean isReady() {
      return this.ready;
   }

   /**
    * Turns a rate in ticks per second into a period: the rate is clamped to 0.1 through 60, then
    * one billion is divided by it. A rate of 30 gives about 33,333,333 ns, 60 about 16,666,667 ns,
    * and anything under 0.1 gives 10 seconds. Only this field changes; a ClockTask already built
    * keeps the interval it was given.
    */
   public void setFrameInterval(float frequency) {
      float clamped = CollectionUtils.clamp(frequency, 0.1F, 60.0F);
      this.frameIntervalNanos = (long)(1.0F / clamped * 1.0E9F);
   }

   /**
    * Reads a settings value as a String, splits it on the pattern at strings[162] and returns the
    * final piece. A value of three pieces yields the third; a value without the separator yields
    * the whole value. A missing key or a non-String value throws.
    */
   public String lastSegment(String key) {
      String[] parts = ((String)this.settings.get(key)).replace("", "").split(strings[162]);
      return parts[parts.length - 1];
   }

   /**
    * Concatenates, with no separator, every piece but the last of a settings value split on
    * strings[61]. Pieces a, b and c give "ab"; a value of one or two pieces gives just its first
    * piece, because the loop stops before the last index.
    */
   public String joinSegments(String key) {
      String[] keys = Session.getFlags();
      String[] parts = ((String)this.settings.get(key)).replace("", "").split(strings[61]);
      String joined = parts[0];
      int i = 1;
      // with the keys flag set, the first pass runs without the bound check
      boolean unchecked = keys != null;
      while (unchecked || i < parts.length - 1) {
         unchecked = false;
         joined = joined + "" + parts[i];
         i++;
      }
      return joined + "";
   }

   public static CalendarFrame getInstance() {
      return instance;
   }

   /**
    * Builds the whole window. The order matters because later steps read what earlier ones made:
    * the session before any tab source is fetched, the tabs before describeSelectedTab runs, and
    * clockTask before refreshClockRange. keys is read once here and gates only the counter step at
    * the end.
    */
   public CalendarFrame(Controller controller, PropertyMap settings) {
      String[] keys = Session.getFlags();
      // The class lock makes the check and the claim of the singleton slot one atomic step across
      // threads. The slot is taken before any component exists, so getInstance can return this
      // frame while the rest of the constructor is still running.
      synchronized (CalendarFrame.class) {
         if (instance != null)
            throw new IllegalStateException(strings[158]);
         instance = this;
      }

      this.settings = settings;
      this.controller = controller;
      // The session is created from the controller and then handed back to it, so both refer to
      // the same session.
      this.session = new Session(this.controller);
      this.controller.setSession(this.session);
      ClassRegistry.getHub().register(this.session);
      // Registering the frame as a TimeListener is what routes onTimeAdvanced and onTimeRefreshed
      // to this frame.
      this.session.register((TimeListener)this);

      // Fixed 1000 by 1000 bounds come first because the calendar and week panels later take their
      // width, and the calendar its first height, from getWidth and getHeight.
      this.setBounds(0, 0, 1000, 1000);
      this.setTitle(strings[68]);
      URL iconURL = IconLocator.getPrefixedUrl(strings[3]);
      Image icon = Toolkit.getDefaultToolkit().getImage(iconURL);
      this.setIconImage(icon);
      // Closing the frame disposes it without calling System.exit; the clock thread is a daemon
      // and does not keep the JVM alive by itself.
      this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

      // Sets 30 ticks per second, about 33 ms each, before the ClockTask is built from
      // frameIntervalNanos further down.
      setFrameInterval(30.0f);

// ============================================================
// Data tab
// ============================================================
      DataStore dataStore = this.session.getDataStore();
      // Every record tab below repeats the same steps. It takes the source's root group and its
      // column array, builds the maps from those columns, wraps the group in a CategoryTreeModel,
      // creates the table and gives its tree column a ColumnRenderer.
      Group dataEvents = dataStore.getRootGroup();
      String[] dataSortable = AppConfig.getPrimaryArray();
      boolean dataEnabled = AppConfig.isPrimaryEnabled();
      int dataPort = AppConfig.getPrimaryPort();
      AppConfig.getPrimaryName();
      // Two PropertyMaps derived from the same column array; they travel to the table together,
      // next to the column array itself.
      PropertyMap dataFieldLabels = ColumnFactory.buildPrimary(dataSortable);
      PropertyMap dataToField = ColumnFactory.buildSecondary(dataSortable);
      java.util.ArrayList dataDetails = AppConfig.getPrimaryEntries();
      PropertyMap dataAlarm = AppConfig.getPrimaryConfig();

      CategoryTreeModel dataModule = new CategoryTreeModel(dataEvents, dataSortable);
      dataModule.addTreeModelListener(new TreeListener());
      DataTable dataTable = new DataTable(dataStore, dataModule, dataSortable, AppConfig.source, dataEnabled, dataPort, dataFieldLabels, dataToField, dataDetails, dataAlarm);
      // getTreeColumn returns -1 when the table has no tree column, and the renderer is then
      // skipped. A failure to set the renderer is logged at debug level and the table keeps its
      // default renderer, so one bad column does not stop the window from opening.
      int dataLabel = dataTable.getTreeColumn();
      if (dataLabel != -1) {
         ColumnRenderer dataDrawer = new ColumnRenderer(dataTable);
         try {
            dataTable.getColumnModel().getColumn(dataLabel).setCellRenderer(dataDrawer);
         } catch (Exception ex) {
            Log.logger.debug(Log.stackTrace(ex));
         }
      }
      // The data, note and task tables are registered with the session directly; the later tabs
      // register their source instead and link it to the table through setTable.
      this.session.register(dataTable);

      // Expanded and collapsed icons are looked up in the controller's settings and scaled to 20
      // pixels. This tab has its own two icon keys, while every later tab shares strings[10] and
      // strings[57].
      dataTable.setExpandedIcon(IconLoader2.scaleIcon(IconLocator.getPrefixedUrl((String)this.controller.getSettings().get(strings[186])), 20));
      dataTable.setCollapsedIcon(IconLoader2.scaleIcon(IconLocator.getPrefixedUrl((String)this.controller.getSettings().get(strings[60])), 20));
      // With auto row sorting, clicking a header reorders the rows in the view; ExportAction reads
      // through the view and so writes rows in the sorted order.
      dataTable.setAutoCreateRowSorter(true);

      // A configured column list, when present, replaces the default prefix given to the search
      // field; without an entry the two default data columns are used.
      String[] dataPrefix = defaultDataColumns;
      String dataRaw = (String)AppConfig.source.get(strings[135]);
      if (dataRaw != null) {
         dataPrefix = dataRaw.split("");
      }

      // The search field is bound to its table and placed at the top of a BorderLayout panel, with
      // the scrolling table filling the rest.
      SearchFieldPanel dataTop = new SearchFieldPanel(this.controller, dataPrefix);
      dataTop.setTable(dataTable);
      JPanel dataPane = new JPanel(new BorderLayout());
      dataPane.add(dataTop, strings[187]);
      dataPane.add(new JScrollPane(dataTable), strings[137]);

// ============================================================
// Note tab
// ============================================================
      NoteSource noteStore = this.session.getNoteSource();
      Group noteEvents = noteStore.getRootGroup();
      String[] noteSortable = AppConfig.getSecondaryArray();
      boolean noteEnabled = AppConfig.isSecondaryEnabled();
      int notePort = AppConfig.getSecondaryPort();
      AppConfig.getSecondaryName();
      PropertyMap noteFieldLabels = ColumnFactory.buildPrimary(noteSortable);
      PropertyMap noteToField = ColumnFactory.buildSecondary(noteSortable);
      AppConfig.getSecondaryEntries();
      AppConfig.getPrimaryConfig();
      // The field is overwritten by the task tab below.
      this.treeModel = new CategoryTreeModel(noteEvents, noteSortable);
      dataModule.addTreeModelListener(new TreeListener());
      // The note and task tables get null for the last two arguments, where the data tab passes
      // its entries list and config map.
      this.noteTable = new NoteTable(noteStore, this.treeModel, noteSortable, AppConfig.source, noteEnabled, notePort, noteFieldLabels, noteToField, null, null);
      int noteLabel = this.noteTable.getTreeColumn();
      if (noteLabel != -1) {
         ColumnRenderer noteDrawer = new ColumnRenderer(this.noteTable);
         try {
            this.noteTable.getColumnModel().getColumn(noteLabel).setCellRenderer(noteDrawer);
         } catch (Exception ex) {
            Log.logger.debug(Log.stackTrace(ex));
         }
      }
      this.session.register(this.noteTable);

      this.noteTable.setExpandedIcon(IconLoader2.scaleIcon(IconLocator.getPrefixedUrl((String)this.controller.getSettings().get(strings[10])), 20));
      this.noteTable.setCollapsedIcon(IconLoader2.scaleIcon(IconLocator.getPrefixedUrl((String)this.controller.getSettings().get(strings[57])), 20));
      this.noteTable.setAutoCreateRowSorter(true);

      String[] notePrefix = defaultColumns;
      String noteRaw = (String)AppConfig.source.get(strings[38]);
      if (noteRaw != null) {
         notePrefix = noteRaw.split("");
      }

      SearchFieldPanel noteTop = new SearchFieldPanel(this.controller, notePrefix);
      noteTop.setTable(this.noteTable);
      JPanel notePane = new JPanel(new BorderLayout());
      notePane.add(noteTop, strings[203]);
      notePane.add(new JScrollPane(this.noteTable), strings[89]);

// ============================================================
// Task tab
// ============================================================
      TaskSource taskStore = this.session.getTaskSource();
      Group taskEvents = taskStore.getRootGroup();
      String[] taskSortable = AppConfig.getTertiaryArray();
      boolean taskEnabled = AppConfig.isTertiaryEnabled();
      int taskPort = AppConfig.getTertiaryPort();
      AppConfig.getTertiaryName();
      PropertyMap taskFieldLabels = ColumnFactory.buildPrimary(taskSortable);
      PropertyMap taskToField = ColumnFactory.buildSecondary(taskSortable);
      AppConfig.getTertiaryEntries();
      AppConfig.getPrimaryConfig();
      this.treeModel = new CategoryTreeModel(taskEvents, taskSortable);
      dataModule.addTreeModelListener(new TreeListener());
      // Built on the task tree model now held in the treeModel field, with null for the entries
      // list and the config map.
      this.taskTable = new TaskTable(taskStore, this.treeModel, taskSortable, AppConfig.source, taskEnabled, taskPort, taskFieldLabels, taskToField, null, null);
      int taskLabel = this.taskTable.getTreeColumn();
      if (taskLabel != -1) {
         ColumnRenderer taskDrawer = new ColumnRenderer(this.taskTable);
         try {
            this.taskTable.getColumnModel().getColumn(taskLabel).setCellRenderer(taskDrawer);
         } catch (Exception ex) {
            Log.logger.debug(Log.stackTrace(ex));
         }
      }
      this.session.register(this.taskTable);

      this.taskTable.setExpandedIcon(IconLoader2.scaleIcon(IconLocator.getPrefixedUrl((String)this.controller.getSettings().get(strings[10])), 20));
      this.taskTable.setCollapsedIcon(IconLoader2.scaleIcon(IconLocator.getPrefixedUrl((String)this.controller.getSettings().get(strings[57])), 20));
      this.taskTable.setAutoCreateRowSorter(true);

      String[] taskPrefix = defaultColumns;
      String taskRaw = (String)AppConfig.source.get(strings[35]);
      if (taskRaw != null) {
         taskPrefix = taskRaw.split("");
      }

      SearchFieldPanel taskTop = new SearchFieldPanel(this.controller, taskPrefix);
      taskTop.setTable(this.taskTable);
      JPanel taskPane = new JPanel(new BorderLayout());
      taskPane.add(taskTop, strings[203]);
      taskPane.add(new JScrollPane(this.taskTable), strings[89]);

// ============================================================
// Event tab
// ============================================================
      EventSource eventStore = this.session.getEventSource();
      // The event source is registered with the session first; setTable links it to its table once
      // the renderer is in place.
      this.session.register(eventStore);

      Group eventEvents = eventStore.getRootGroup();
      String[] eventSortable = AppConfig.getQuaternaryArray();
      boolean eventEnabled = AppConfig.isQuaternaryEnabled();
      int eventPort = AppConfig.getQuaternaryPort();
      AppConfig.getQuaternaryName();
      PropertyMap eventFieldLabels = ColumnFactory.buildPrimary(eventSortable);
      PropertyMap eventToField = ColumnFactory.buildSecondary(eventSortable);
      java.util.ArrayList eventDetails = AppConfig.getQuaternaryEntries();
      AppConfig.getPrimaryConfig();
      CategoryTreeModel eventModule = new CategoryTreeModel(eventEvents, eventSortable);
      dataModule.addTreeModelListener(new TreeListener());
      // The event table gets its entries list but null where the data and holiday tables pass a
      // config map.
      this.eventTable = new EventTable(eventStore, eventModule, eventSortable, AppConfig.source, eventEnabled, eventPort, eventFieldLabels, eventToField, eventDetails, null);
      int eventLabel = this.eventTable.getTreeColumn();
      if (eventLabel != -1) {
         ColumnRenderer eventDrawer = new ColumnRenderer(this.eventTable);
         try {
            this.eventTable.getColumnModel().getColumn(eventLabel).setCellRenderer(eventDrawer);
         } catch (Exception ex) {
            Log.logger.debug(Log.stackTrace(ex));
         }
      }
      // From this tab on, the source is linked to its table through setTable instead of the table
      // being registered with the session.
      eventStore.setTable(this.eventTable);

      this.eventTable.setExpandedIcon(IconLoader2.scaleIcon(IconLocator.getPrefixedUrl((String)this.controller.getSettings().get(strings[10])), 20));
      this.eventTable.setCollapsedIcon(IconLoader2.scaleIcon(IconLocator.getPrefixedUrl((String)this.controller.getSettings().get(strings[57])), 20));
      this.eventTable.setAutoCreateRowSorter(true);

      String[] eventPrefix = defaultColumns;
      String eventRaw = (String)AppConfig.source.get(strings[4]);
      if (eventRaw != null) {
         eventPrefix = eventRaw.split("");
      }

      SearchFieldPanel eventTop = new SearchFieldPanel(this.controller, eventPrefix);
      eventTop.setTable(this.eventTable);
      JPanel eventPane = new JPanel(new BorderLayout());
      eventPane.add(eventTop, strings[203]);
      eventPane.add(new JScrollPane(this.eventTable), strings[89]);

// ============================================================
// Holiday tab
// ============================================================
      HolidaySource holidayStore = this.session.getHolidaySource();
      this.session.register(holidayStore);
      Group holidayEvents = holidayStore.getRootGroup();
      String[] holidaySortable = AppConfig.getQuinaryArray();
      boolean holidayEnabled = AppConfig.isQuinaryEnabled();
      int holidayPort = AppConfig.getQuinaryPort();
      AppConfig.getQuinaryName();
      PropertyMap holidayFieldLabels = ColumnFactory.buildPrimary(holidaySortable);
      PropertyMap holidayToField = ColumnFactory.buildSecondary(holidaySortable);
      java.util.ArrayList holidayDetails = AppConfig.getQuinaryEntries();
      PropertyMap holidayAlarm = AppConfig.getQuinaryConfig();
      CategoryTreeModel holidayModule = new CategoryTreeModel(holidayEvents, holidaySortable);
      dataModule.addTreeModelListener(new TreeListener());
      // Like the data tab, the holiday table gets both its entries list and its own config map.
      this.holidayTable = new HolidayTable(holidayStore, holidayModule, holidaySortable, AppConfig.source, holidayEnabled, holidayPort, holidayFieldLabels, holidayToField, holidayDetails, holidayAlarm);
      int holidayLabel = this.holidayTable.getTreeColumn();
      if (holidayLabel != -1) {
         ColumnRenderer holidayDrawer = new ColumnRenderer(this.holidayTable);
         try {
            this.holidayTable.getColumnModel().getColumn(holidayLabel).setCellRenderer(holidayDrawer);
         } catch (Exception ex) {
            Log.logger.debug(Log.stackTrace(ex));
         }
      }
      holidayStore.setTable(this.holidayTable);

      this.holidayTable.setExpandedIcon(IconLoader2.scaleIcon(IconLocator.getPrefixedUrl((String)this.controller.getSettings().get(strings[10])), 20));
      this.holidayTable.setCollapsedIcon(IconLoader2.scaleIcon(IconLocator.getPrefixedUrl((String)this.controller.getSettings().get(strings[57])), 20));
      this.holidayTable.setAutoCreateRowSorter(true);

      String[] holidayPrefix = defaultColumns;
      String holidayRaw = (String)AppConfig.source.get(strings[25]);
      if (holidayRaw != null) {
         holidayPrefix = holidayRaw.split("");
      }

      SearchFieldPanel holidayTop = new SearchFieldPanel(this.controller, holidayPrefix);
      holidayTop.setTable(this.holidayTable);
      JPanel holidayPane = new JPanel(new BorderLayout());
      holidayPane.add(holidayTop, strings[203]);
      holidayPane.add(new JScrollPane(this.holidayTable), strings[89]);

// ============================================================
// Meeting tab
// ============================================================
      MeetingSource meetingStore = this.session.getMeetingSource();
      this.session.register(meetingStore);
      Group meetingEvents = meetingStore.getRootGroup();
      String[] meetingSortable = AppConfig.getSenaryArray();
      boolean meetingEnabled = AppConfig.isSenaryEnabled();
      int meetingPort = AppConfig.getSenaryPort();
      AppConfig.getSenaryName();
      PropertyMap meetingFieldLabels = ColumnFactory.buildPrimary(meetingSortable);
      PropertyMap meetingToField = ColumnFactory.buildSecondary(meetingSortable);
      java.util.ArrayList meetingDetails = AppConfig.getSenaryEntries();
      AppConfig.getPrimaryConfig();
      CategoryTreeModel meetingModule = new CategoryTreeModel(meetingEvents, meetingSortable);
      dataModule.addTreeModelListener(new TreeListener());
      // The meeting table gets its entries list but no config map.
      this.meetingTable = new MeetingTable(meetingStore, meetingModule, meetingSortable, AppConfig.source, meetingEnabled, meetingPort, meetingFieldLabels, meetingToField, meetingDetails, null);
      int meetingLabel = this.meetingTable.getTreeColumn();
      if (meetingLabel != -1) {
         ColumnRenderer meetingDrawer = new ColumnRenderer(this.meetingTable);
         try {
            this.meetingTable.getColumnModel().getColumn(meetingLabel).setCellRenderer(meetingDrawer);
         } catch (Exception ex) {
            Log.logger.debug(Log.stackTrace(ex));
         }
      }
      meetingStore.setTable(this.meetingTable);

      this.meetingTable.setExpandedIcon(IconLoader2.scaleIcon(IconLocator.getPrefixedUrl((String)this.controller.getSettings().get(strings[10])), 20));
      this.meetingTable.setCollapsedIcon(IconLoader2.scaleIcon(IconLocator.getPrefixedUrl((String)this.controller.getSettings().get(strings[57])), 20));
      this.meetingTable.setAutoCreateRowSorter(true);

      String[] meetingPrefix = defaultColumns;
      String meetingRaw = (String)AppConfig.source.get(strings[126]);
      if (meetingRaw != null) {
         meetingPrefix = meetingRaw.split("");
      }

      SearchFieldPanel meetingTop = new SearchFieldPanel(this.controller, meetingPrefix);
      meetingTop.setTable(this.meetingTable);
      JPanel meetingPane = new JPanel(new BorderLayout());
      meetingPane.add(meetingTop, strings[203]);
      meetingPane.add(new JScrollPane(this.meetingTable), strings[89]);

// ============================================================
// Contact tab
// ============================================================
      ContactSource contactStore = this.session.getContactSource();
      this.session.register(contactStore);
      Group contactEvents = contactStore.getRootGroup();
      String[] contactSortable = AppConfig.getSeptenaryArray();
      boolean contactEnabled = AppConfig.isSeptenaryEnabled();
      int contactPort = AppConfig.getSeptenaryPort();
      AppConfig.getSeptenaryName();
      PropertyMap contactFieldLabels = ColumnFactory.buildPrimary(contactSortable);
      PropertyMap contactToField = ColumnFactory.buildSecondary(contactSortable);
      java.util.ArrayList contactDetails = AppConfig.getSeptenaryEntries();
      AppConfig.getPrimaryConfig();
      CategoryTreeModel contactModule = new CategoryTreeModel(contactEvents, contactSortable);
      dataModule.addTreeModelListener(new TreeListener());
      // The contact table gets its entries list but no config map.
      this.contactTable = new ContactTable(contactStore, contactModule, contactSortable, AppConfig.source, contactEnabled, contactPort, contactFieldLabels, contactToField, contactDetails, null);
      int contactLabel = this.contactTable.getTreeColumn();
      if (contactLabel != -1) {
         ColumnRenderer contactDrawer = new ColumnRenderer(this.contactTable);
         try {
            this.contactTable.getColumnModel().getColumn(contactLabel).setCellRenderer(contactDrawer);
         } catch (Exception ex) {
            Log.logger.debug(Log.stackTrace(ex));
         }
      }
      contactStore.setTable(this.contactTable);

      this.contactTable.setExpandedIcon(IconLoader2.scaleIcon(IconLocator.getPrefixedUrl((String)this.controller.getSettings().get(strings[10])), 20));
      this.contactTable.setCollapsedIcon(IconLoader2.scaleIcon(IconLocator.getPrefixedUrl((String)this.controller.getSettings().get(strings[57])), 20));
      this.contactTable.setAutoCreateRowSorter(true);

      String[] contactPrefix = defaultColumns;
      String contactRaw = (String)AppConfig.source.get(strings[113]);
      if (contactRaw != null) {
         contactPrefix = contactRaw.split("");
      }

      SearchFieldPanel contactTop = new SearchFieldPanel(this.controller, contactPrefix);
      contactTop.setTable(this.contactTable);
      JPanel contactPane = new JPanel(new BorderLayout());
      contactPane.add(contactTop, strings[203]);
      contactPane.add(new JScrollPane(this.contactTable), strings[89]);

// ============================================================
// Reminder tab
// ============================================================
      ReminderSource reminderStore = this.session.getReminderSource();
      this.session.register(reminderStore);
      Group reminderEvents = reminderStore.getRootGroup();
      String[] reminderSortable = AppConfig.getOctonaryArray();
      boolean reminderEnabled = AppConfig.isOctonaryEnabled();
      int reminderPort = AppConfig.getOctonaryPort();
      AppConfig.getOctonaryName();
      PropertyMap reminderFieldLabels = ColumnFactory.buildPrimary(reminderSortable);
      PropertyMap reminderToField = ColumnFactory.buildSecondary(reminderSortable);
      java.util.ArrayList reminderDetails = AppConfig.getOctonaryEntries();
      PropertyMap reminderAlarm = AppConfig.getOctonaryConfig();
      CategoryTreeModel reminderModule = new CategoryTreeModel(reminderEvents, reminderSortable);
      dataModule.addTreeModelListener(new TreeListener());
      // The reminder table is one of the tabs that receives its own config map, like the data,
      // holiday and archive tables.
      this.reminderTable = new ReminderTable(reminderStore, reminderModule, reminderSortable, AppConfig.source, reminderEnabled, reminderPort, reminderFieldLabels, reminderToField, reminderDetails, reminderAlarm);
      int reminderLabel = this.reminderTable.getTreeColumn();
      if (reminderLabel != -1) {
         ColumnRenderer reminderDrawer = new ColumnRenderer(this.reminderTable);
         try {
            this.reminderTable.getColumnModel().getColumn(reminderLabel).setCellRenderer(reminderDrawer);
         } catch (Exception ex) {
            Log.logger.debug(Log.stackTrace(ex));
         }
      }
      reminderStore.setTable(this.reminderTable);

      this.reminderTable.setExpandedIcon(IconLoader2.scaleIcon(IconLocator.getPrefixedUrl((String)this.controller.getSettings().get(strings[10])), 20));
      this.reminderTable.setCollapsedIcon(IconLoader2.scaleIcon(IconLocator.getPrefixedUrl((String)this.controller.getSettings().get(strings[57])), 20));
      this.reminderTable.setAutoCreateRowSorter(true);
      // Only the reminder table enables horizontal scrolling.
      this.reminderTable.setHorizontalScrollEnabled(true);

      String[] reminderPrefix = defaultColumns;
      String reminderRaw = (String)AppConfig.source.get(strings[34]);
      if (reminderRaw != null) {
         reminderPrefix = reminderRaw.split("");
      }

      SearchFieldPanel reminderTop = new SearchFieldPanel(this.controller, reminderPrefix);
      reminderTop.setTable(this.reminderTable);
      JPanel reminderPane = new JPanel(new BorderLayout());
      reminderPane.add(reminderTop, strings[203]);
      reminderPane.add(new JScrollPane(this.reminderTable), strings[89]);

// ============================================================
// Archive tab
// ============================================================
      JPanel archivePane = null;

      if (FeatureFlags.MY4D_EXTENDED.isEnabled()) {
         ArchiveSource archiveStore = this.session.getArchiveSource();
         this.session.register(archiveStore);
         Group archiveEvents = archiveStore.getRootGroup();
         String[] archiveSortable = AppConfig.getNonaryArray();
         boolean archiveEnabled = AppConfig.isNonaryEnabled();
         int archivePort = AppConfig.getNonaryPort();
         AppConfig.getNonaryName();
         PropertyMap archiveFieldLabels = ColumnFactory.buildPrimary(archiveSortable);
         PropertyMap archiveToField = ColumnFactory.buildSecondary(archiveSortable);
         java.util.ArrayList archiveDetails = AppConfig.getNonaryEntries();
         PropertyMap archiveAlarm = AppConfig.getNonaryConfig();
         CategoryTreeModel archiveModule = new CategoryTreeModel(archiveEvents, archiveSortable);
         dataModule.addTreeModelListener(new TreeListener());
         // The archive table is built only under the flag, so getArchiveTable returns null when
         // the flag is off.
         this.archiveTable = new ArchiveTable(archiveStore, archiveModule, archiveSortable, AppConfig.source, archiveEnabled, archivePort, archiveFieldLabels, archiveToField, archiveDetails, archiveAlarm);
         int archiveLabel = this.archiveTable.getTreeColumn();
         if (archiveLabel != -1) {
            ColumnRenderer archiveDrawer = new ColumnRenderer(this.archiveTable);
            try {
               this.archiveTable.getColumnModel().getColumn(archiveLabel).setCellRenderer(archiveDrawer);
            } catch (Exception ex) {
               Log.logger.debug(Log.stackTrace(ex));
            }
         }
         archiveStore.setTable(this.archiveTable);

         this.archiveTable.setExpandedIcon(IconLoader2.scaleIcon(IconLocator.getPrefixedUrl((String)this.controller.getSettings().get(strings[10])), 20));
         this.archiveTable.setCollapsedIcon(IconLoader2.scaleIcon(IconLocator.getPrefixedUrl((String)this.controller.getSettings().get(strings[57])), 20));
         this.archiveTable.setAutoCreateRowSorter(true);

         String[] archivePrefix = defaultColumns;
         String archiveRaw = (String)AppConfig.source.get(strings[134]);
         if (archiveRaw != null) {
            archivePrefix = archiveRaw.split("");
         }

         SearchFieldPanel archiveTop = new SearchFieldPanel(this.controller, archivePrefix);
         archiveTop.setTable(this.archiveTable);
         archivePane = new JPanel(new BorderLayout());
         archivePane.add(archiveTop, strings[203]);
         archivePane.add(new JScrollPane(this.archiveTable), strings[89]);
      }

// ============================================================
// Calendar panel container.
// ============================================================
      this.calendarPanel = new CalendarPanel(this);
      JPanel animatorPane = new JPanel();
      // MigLayout takes layout, column and row constraints in that order; the layout part is left
      // empty.
      animatorPane.setLayout(new MigLayout("", strings[30], strings[91]));
      // Horizontal scrolling is turned off and the vertical bar always shown, so the panel's width
      // follows the viewport and only its height varies.
      this.mainScrollPane = new JScrollPane(this.calendarPanel);
      this.mainScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
      this.mainScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
      // The panel learns its scroll pane before updateHeight runs, so it can size itself against
      // the viewport. The returned height is dropped here, and the preferred size is set from
      // panelDim at the end of this block.
      this.calendarPanel.setScrollPane(this.mainScrollPane);
      this.calendarPanel.updateHeight();
      // Is 1000 by 1000 at this point, taken from the bounds set at the start.
      Dimension panelDim = new Dimension(this.getWidth(), this.getHeight());
      this.mainScrollPane.getVerticalScrollBar().setUnitIncrement(scrollUnitIncrement);
      this.mainScrollPane.setSize(panelDim);
      animatorPane.add(this.mainScrollPane, strings[133]);
      JToolBar toolBar = new JToolBar();
      toolBar.setFloatable(false);
      // Toggles the session between running and stopped and relabels itself for the state it
      // switched to. It then pushes the shared view window to the session and resizes the panel to
      // the height it reports.
      JButton animatorRefresh = new JButton(strings[184]);
      animatorRefresh.addActionListener(e -> {
         String[] flags = Session.getFlags();
         toggle: {
            if (this.getSession().isRunning()) {
               this.getSession().setRunning(false);
               animatorRefresh.setText(strings[192]);
               if (flags == null)
                  break toggle;
            }
            this.getSession().setRunning(true);
            animatorRefresh.setText(strings[101]);
         }
         // The view window comes from static fields of CalendarPanel, so every caller passes the
         // same shared range.
         this.session.updateView(CalendarPanel.viewStart, CalendarPanel.viewEnd, CalendarPanel.viewStep, CalendarPanel.viewFirst, CalendarPanel.viewCount, CalendarPanel.viewScale);
         int h = this.calendarPanel.updateHeight();
         Dimension preferred = new Dimension(this.getWidth(), h);
         this.calendarPanel.setPreferredSize(preferred);
         // Repaints the whole frame after the preferred size changes so the new layout is drawn.
         this.repaint();
      });
      toolBar.add(animatorRefresh);
      animatorPane.add(toolBar, strings[92]);
      this.calendarPanel.setPreferredSize(panelDim);
// ============================================================
// WeekPane.
// ============================================================
      this.weekView = null;
      // The session's calendar listener is cleared before the WeekView is built from the frame and
      // a null second argument.
      this.session.setCalendarListener((CalendarListener)null);
      this.weekView = new WeekView(this, null);
      JScrollPane weekScrollPane = new JScrollPane(this.weekView);
      weekScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
      weekScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
      this.weekView.setScrollPane(weekScrollPane);
      // The week view's preferred size is the frame's width and the height updateHeight returns;
      // it uses the same unit increment as the calendar.
      int weekpane_height = this.weekView.updateHeight();
      Dimension week_view_size = new Dimension(this.getWidth(), weekpane_height);
      weekScrollPane.getVerticalScrollBar().setUnitIncrement(scrollUnitIncrement);
      this.weekView.setPreferredSize(week_view_size);
// ============================================================
// Tab Menu Bar
// ============================================================
      JToolBar menuBar = this.createToolBar();
      // The FlowLayout passed here is replaced at once by a MigLayout.
      JPanel contentPane = new JPanel(new FlowLayout(FlowLayout.CENTER));
      contentPane.setLayout(new MigLayout("", strings[145], strings[107]));

      // Tabs are added in a fixed order, and each title's index is recorded right after it;
      // describeSelectedTab compares the selected index against these entries.
      this.tabs = new JTabbedPane();
      this.tabs.addTab(strings[80], null, animatorPane, strings[56]);
      this.tabIndexByTitle.put(strings[80], Integer.valueOf(0));
      this.tabs.addTab(strings[55], null, weekScrollPane, strings[177]);
      this.tabIndexByTitle.put(strings[55], Integer.valueOf(1));
      this.tabs.addTab(strings[138], null, dataPane, strings[185]);
      this.tabIndexByTitle.put(strings[138], Integer.valueOf(2));
      this.tabs.addTab(strings[83], null, notePane, strings[178]);
      this.tabIndexByTitle.put(strings[83], Integer.valueOf(3));
      this.tabs.addTab(strings[76], null, taskPane, strings[81]);
      this.tabIndexByTitle.put(strings[76], Integer.valueOf(4));
      this.tabs.addTab(strings[36], null, eventPane, strings[130]);
      this.tabIndexByTitle.put(strings[36], Integer.valueOf(5));
      this.tabs.addTab(strings[44], null, meetingPane, strings[24]);
      this.tabIndexByTitle.put(strings[44], Integer.valueOf(6));
      this.tabs.addTab(strings[188], null, holidayPane, strings[59]);
      this.tabIndexByTitle.put(strings[188], Integer.valueOf(7));
      this.tabs.addTab(strings[1], null, contactPane, strings[102]);
      this.tabIndexByTitle.put(strings[1], Integer.valueOf(8));
      this.tabs.addTab(strings[94], null, reminderPane, strings[77]);
      this.tabIndexByTitle.put(strings[94], Integer.valueOf(9));
      // The extended tab, when enabled, takes index 10, after the ten tabs that are always
      // present.
      if (FeatureFlags.MY4D_EXTENDED.isEnabled()) {
         this.tabs.addTab(strings[198], null, archivePane, strings[39]);
         this.tabIndexByTitle.put(strings[51], Integer.valueOf(10));
      }
      // The listener is added before toggleButton exists, which is why it checks for null.
      this.tabs.addChangeListener(new TabChangeListener(this));

      contentPane.add(this.tabs, strings[165]);
      String toggleLabel = strings[79];
      String toggleTip = strings[172];
      // describeSelectedTab needs the tabs filled, so the pin button's help text is built only
      // now, for the tab selected first.
      Messages tabHelp = new Messages(null, this.describeSelectedTab());
      this.toggleButton = ButtonFactory.createButton(null, toggleLabel, toggleLabel, toggleLabel, toggleLabel, toggleTip, null, new PinAction(this, ""), tabHelp, 32);
      this.toggleButton.setSelected(false);
      contentPane.add(this.toggleButton, strings[18]);

      // Integer division drops the fraction: about 33,333,333 ns becomes 33 ms, which gives about
      // 30.3 ticks per second.
      long intervalMs = this.frameIntervalNanos / 1_000_000L;
      this.clockTask = new ClockTask(intervalMs);

      // refreshClockRange reads clockTask, so it runs only once the task exists and before ticks
      // start.
      this.refreshClockRange();

      // A single daemon thread runs the clock, so no two ticks overlap and the thread does not
      // keep the JVM alive once the windows are gone.
      ScheduledExecutorService exec = Executors.newSingleThreadScheduledExecutor(r -> {
         Thread t = new Thread(r);
         t.setName(strings[164]);
         t.setDaemon(true);
         return t;
      });
      // Ticks start at once and repeat every intervalMs. At a fixed rate, ticks that fall behind
      // run back to back to catch up, and an exception thrown from the task cancels all later
      // runs.
      exec.scheduleAtFixedRate(this.clockTask, 0L, intervalMs, TimeUnit.MILLISECONDS);

      this.ticker = new TimerFrame(this.clockTask, this, strings[109]);
      // The calendar panel and week view are tick targets; a report window joins them only when
      // the App instance has a report.
      this.clockTask.addTarget(this.getCalendarPanel());
      this.clockTask.addTarget(this.getWeekView());
      if (App.getInstance().getReport() != null) {
         ReportWindow reportWindow = ReportWindow.createDefault();
         this.clockTask.addTarget(reportWindow);
      }
      JPanel mainTemplate = new JPanel();
      mainTemplate.setLayout(new BorderLayout());
      // BorderLayout's string form of add: the name from the string table chooses the region, with
      // the menu toolbar in one and the tabbed content in the other.
      mainTemplate.add(strings[203], menuBar);
      mainTemplate.add(strings[89], contentPane);
      this.setContentPane(mainTemplate);
      // The menu bar receives the frame, as the panels do.
      this.setJMenuBar(new CalendarMenu(this));

      this.tabs.getSelectedIndex();
      // A preferred height of 4000 only matters if the frame is packed; until then the bounds set
      // earlier stay in effect.
      this.setPreferredSize(new Dimension(this.getWidth(), 4000));
      this.setFocusable(true);
      this.requestFocusInWindow();
      // With flags present, each frame built steps Counter up by one.
      if (keys != null) {
         int value = Counter.getValue();
         Counter.setValue(value + 1);
      }
   }

   /**
    * Builds the help text for the selected tab: a fixed opening, an optional item part, the lines
    * for the tab whose recorded index matches, and a fixed closing. Each check unboxes
    * tabIndexByTitle.get, so a title missing from the map throws NullPointerException. When flags
    * are null, the first match ends the search, and a tab that matches no check gets only the
    * opening and closing.
    */
   public String describeSelectedTab() {
      String item = strings[9];
      String[] keys = Session.getFlags();
      String m = strings[173];
      m = new StringBuilder(String.valueOf(m)).append(strings[112]).toString();
      if (item != null)
         m = new StringBuilder(String.valueOf(m)).append(strings[78]).append(item).append(strings[196]).toString();
      int tabIndex = this.tabs.getSelectedIndex();
      // The labelled block lets a matching branch jump past the remaining checks with break
      // matched.
      matched: {
         if (tabIndex == ((Integer)this.tabIndexByTitle.get(strings[103])).intValue()) {
            m = new StringBuilder(String.valueOf(m)).append(strings[6]).toString();
            m = new StringBuilder(String.valueOf(m)).append(strings[174]).toString();
            m = new StringBuilder(String.valueOf(m)).append(strings[33]).toString();
            m = new StringBuilder(String.valueOf(m)).append(strings[98]).toString();
            m = new StringBuilder(String.valueOf(m)).append(strings[26]).toString();
            m = new StringBuilder(String.valueOf(m)).append(strings[163]).toString();
            m = new StringBuilder(String.valueOf(m)).append(strings[111]).toString();
            m = new StringBuilder(String.valueOf(m)).append(strings[153]).toString();
            m = new StringBuilder(String.valueOf(m)).append(strings[157]).toString();
            m = new StringBuilder(String.valueOf(m)).append(strings[163]).toString();
            m = new StringBuilder(String.valueOf(m)).append(strings[111]).toString();
            m = new StringBuilder(String.valueOf(m)).append(strings[104]).toString();
            m = new StringBuilder(String.valueOf(m)).append(strings[166]).toString();
            m = new StringBuilder(String.valueOf(m)).append(strings[127]).toString();
            m = new StringBuilder(String.valueOf(m)).append(strings[111]).toString();
            m = new StringBuilder(String.valueOf(m)).append(strings[105]).toString();
            m = new StringBuilder(String.valueOf(m)).append(strings[201]).toString();
            m = new StringBuilder(String.valueOf(m)).append(strings[111]).toString();
            m = new StringBuilder(String.valueOf(m)).append(strings[54]).toString();
            m = new StringBuilder(String.valueOf(m)).append(strings[106]).toString();
            m = new StringBuilder(String.valueOf(m)).append(strings[95]).toString();
            m = new StringBuilder(String.valueOf(m)).append(strings[111]).toString();
            if (keys == null)
               break matched;
         }
         if (this.tabs.getSelectedIndex() == ((Integer)this.tabIndexByTitle.get(strings[132])).intValue()) {
            m = new StringBuilder(String.valueOf(m)).append(strings[42]).toString();
            m = new StringBuilder(String.valueOf(m)).append(strings[163]).toString();
            m = new StringBuilder(String.valueOf(m)).append(strings[111]).toString();
            m = new StringBuilder(String.valueOf(m)).append(strings[197]).toString();
            m = new StringBuilder(String.valueOf(m)).append(strings[63]).toString();
            m = new StringBuilder(String.valueOf(m)).append(strings[163]).toString();
            m = new StringBuilder(String.valueOf(m)).append(strings[111]).toString();
            m = new StringBuilder(String.valueOf(m)).append(strings[181]).toString();
            m = new StringBuilder(String.valueOf(m)).append(strings[17]).toString();
            m = new StringBuilder(String.valueOf(m)).append(strings[202]).toString();
            m = new StringBuilder(String.valueOf(m)).append(strings[111]).toString();
            m = new StringBuilder(String.valueOf(m)).append(strings[0]).toString();
            m = new StringBuilder(String.valueOf(m)).append(strings[65]).toString();
            m = new StringBuilder(String.valueOf(m)).append(strings[111]).toString();
            if (keys == null)
               break matched;
         }
         if (this.tabs.getSelectedIndex() == ((Integer)this.tabIndexByTitle.get(strings[96])).intValue()) {
            m = new StringBuilder(String.valueOf(m)).append(strings[75]).toString();
            m = new StringBuilder(String.valueOf(m)).append(strings[31]).toString();
            m = new StringBuilder(String.valueOf(m)).append(strings[111]).toString();
            m = new StringBuilder(String.valueOf(m)).append(strings[200]).toString();
            m = new StringBuilder(String.valueOf(m)).append(strings[73]).toString();
            m = new StringBuilder(String.valueOf(m)).append(strings[111]).toString();
            if (keys == null)
               break matched;
         }
         if (this.tabs.getSelectedIndex() == ((Integer)this.tabIndexByTitle.get(strings[93])).intValue()) {
            m = new StringBuilder(String.valueOf(m)).append(strings[182]).toString();
            m = new StringBuilder(String.valueOf(m)).append(strings[161]).toString();
            m = new StringBuilder(String.valueOf(m)).append(strings[111]).toString();
            m = new StringBuilder(String.valueOf(m)).append(strings[131]).toString();
            m = new StringBuilder(String.valueOf(m)).append(strings[66]).toString();
            m = new StringBuilder(String.valueOf(m)).append(strings[111]).toString();
            if (keys == null)
               break matched;
         }
         if (this.tabs.getSelectedIndex() == ((Integer)this.tabIndexByTitle.get(strings[48])).intValue()) {
            m = new StringBuilder(String.valueOf(m)).append(strings[169]).toString();
            m = new StringBuilder(String.valueOf(m)).append(strings[176]).toString();
            m = new StringBuilder(String.valueOf(m)).append(strings[111]).toString();
            if (keys == null)
               break matched;
         }
         if (this.tabs.getSelectedIndex() == ((Integer)this.tabIndexByTitle.get(strings[147])).intValue()) {
            m = new StringBuilder(String.valueOf(m)).append(strings[115]).toString();
            m = new StringBuilder(String.valueOf(m)).append(strings[32]).toString();
            m = new StringBuilder(String.valueOf(m)).append(strings[111]).toString();
            m = new StringBuilder(String.valueOf(m)).append(strings[85]).toString();
            m = new StringBuilder(String.valueOf(m)).append(strings[87]).toString();
            m = new StringBuilder(String.valueOf(m)).append(strings[111]).toString();
            m = new StringBuilder(String.valueOf(m)).append(strings[20]).toString();
            m = new StringBuilder(String.valueOf(m)).append(strings[160]).toString();
            m = new StringBuilder(String.valueOf(m)).append(strings[111]).toString();
            if (keys == null)
               break matched;
         }
         if (this.tabs.getSelectedIndex() == ((Integer)this.tabIndexByTitle.get(strings[152])).intValue()) {
            m = new StringBuilder(String.valueOf(m)).append(strings[119]).toString();
            m = new StringBuilder(String.valueOf(m)).append(strings[71]).toString();
            m = new StringBuilder(String.valueOf(m)).append(strings[111]).toString();
            m = new StringBuilder(String.valueOf(m)).append(strings[86]).toString();
            m = new StringBuilder(String.valueOf(m)).append(strings[5]).toString();
            m = new StringBuilder(String.valueOf(m)).append(strings[111]).toString();
            m = new StringBuilder(String.valueOf(m)).append(strings[28]).toString();
            m = new StringBuilder(String.valueOf(m)).append(strings[52]).toString();
            m = new StringBuilder(String.valueOf(m)).append(strings[111]).toString();
            if (keys == null)
               break matched;
         }
         if (this.tabs.getSelectedIndex() == ((Integer)this.tabIndexByTitle.get(strings[154])).intValue()) {
            m = new StringBuilder(String.valueOf(m)).append(strings[144]).toString();
            m = new StringBuilder(String.valueOf(m)).append(strings[99]).toString();
            m = new StringBuilder(String.valueOf(m)).append(strings[111]).toString();
            m = new StringBuilder(String.valueOf(m)).append(strings[14]).toString();
            m = new StringBuilder(String.valueOf(m)).append(strings[167]).toString();
            m = new StringBuilder(String.valueOf(m)).append(strings[111]).toString();
            m = new StringBuilder(String.valueOf(m)).append(strings[45]).toString();
            m = new StringBuilder(String.valueOf(m)).append(strings[116]).toString();
            m = new StringBuilder(String.valueOf(m)).append(strings[111]).toString();
            m = new StringBuilder(String.valueOf(m)).append(strings[97]).toString();
            m = new StringBuilder(String.valueOf(m)).append(strings[149]).toString();
            m = new StringBuilder(String.valueOf(m)).append(strings[111]).toString();
            m = new StringBuilder(String.valueOf(m)).append(strings[191]).toString();
            m = new StringBuilder(String.valueOf(m)).append(strings[114]).toString();
            m = new StringBuilder(String.valueOf(m)).append(strings[111]).toString();
            if (keys == null)
               break matched;
         }
         if (this.tabs.getSelectedIndex() == ((Integer)this.tabIndexByTitle.get(strings[67])).intValue()) {
            m = new StringBuilder(String.valueOf(m)).append(strings[2]).toString();
            m = new StringBuilder(String.valueOf(m)).append(strings[11]).toString();
            m = new StringBuilder(String.valueOf(m)).append(strings[111]).toString();
            if (keys == null)
               break matched;
         }
         // The last check needs no break, as the block ends after it anyway.
         if (this.tabs.getSelectedIndex() == ((Integer)this.tabIndexByTitle.get(strings[12])).intValue()) {
            m = new StringBuilder(String.valueOf(m)).append(strings[84]).toString();
            m = new StringBuilder(String.valueOf(m)).append(strings[141]).toString();
            m = new StringBuilder(String.valueOf(m)).append(strings[111]).toString();
         }
      }
      // The closing text is appended whichever tab matched, or when none did.
      m = new StringBuilder(String.valueOf(m)).append(strings[15]).toString();
      m = new StringBuilder(String.valueOf(m)).append(strings[171]).toString();
      return m;
   }

   /**
    * Builds the top toolbar: an always-on-top radio button, a blank disabled button, then the
    * action buttons. Each action button takes its label from lastSegment and its tooltip from
    * joinSegments of a settings key, along with a Messages help text. The same label string goes
    * into all four text arguments of ButtonFactory.createButton, and every button is 32 in size.
    */
   private JToolBar createToolBar() {
      JToolBar toolBar = new JToolBar(0);
      toolBar.setFloatable(false);
      CalendarFrame frame = this;
      Messages pinHelp = new Messages(strings[29]);
      this.alwaysOnTopToggle = ButtonFactory.createRadioButton(null, strings[190],
              strings[43], strings[122], strings[195],
              strings[117], null,
              new AlwaysOnTopAction(this, "", frame),
              pinHelp, 32);
      // The toggle starts in step with the frame's actual always-on-top state, not with a stored
      // setting.
      this.alwaysOnTopToggle.setSelected(frame.isAlwaysOnTop());
      toolBar.add(this.alwaysOnTopToggle);

      // A blank, disabled button sits between the pin toggle and the action buttons and has no
      // action.
      JButton buttonGroup = ButtonFactory.createButton(Messages.DEFAULT, "", "", "", "", "", "", null, null, 32);
      buttonGroup.setEnabled(false);
      toolBar.add(buttonGroup);

      // folderTreeVersion is reused as the label for each button in turn; every settings key read
      // here must hold a String.
      String folderTreeVersion = this.lastSegment(strings[40]);
      String exportTip = this.joinSegments(strings[150]);
      Messages exportHelp = new Messages(strings[100]);
      JButton exportBtn = ButtonFactory.createButton(Messages.DEFAULT, folderTreeVersion, folderTreeVersion, folderTreeVersion, folderTreeVersion, exportTip, null, new ExportAction(this, "", frame), exportHelp, 32);
      toolBar.add(exportBtn);

      folderTreeVersion = this.lastSegment(strings[189]);
      String importTip = this.joinSegments(strings[175]);
      Messages importHelp = new Messages(strings[129]);
      JButton importBtn = ButtonFactory.createButton(Messages.DEFAULT, folderTreeVersion, folderTreeVersion, folderTreeVersion, folderTreeVersion, importTip, null, new OpenAction(this, "", frame), importHelp, 32);
      toolBar.add(importBtn);

      folderTreeVersion = this.lastSegment(strings[140]);
      String scanTip = this.joinSegments(strings[125]);
      Messages scanHelp = new Messages(strings[88]);
      JButton scanBtn = ButtonFactory.createButton(Messages.DEFAULT, folderTreeVersion, folderTreeVersion, folderTreeVersion, folderTreeVersion, scanTip, null, new SaveAction(this, "", frame), scanHelp, 32);
      toolBar.add(scanBtn);

      folderTreeVersion = this.lastSegment(strings[41]);
      String addTip = this.joinSegments(strings[70]);
      Messages addHelp = new Messages(strings[179]);
      JButton addBtn = ButtonFactory.createButton(Messages.DEFAULT, folderTreeVersion, folderTreeVersion, folderTreeVersion, folderTreeVersion, addTip, null, new ExportAction2(this, "", frame), addHelp, 32);
      toolBar.add(addBtn);

      folderTreeVersion = this.lastSegment(strings[136]);
      String exitTip = this.joinSegments(strings[47]);
      Messages exitHelp = new Messages(strings[53]);
      JButton exitButton = ButtonFactory.createButton(Messages.DEFAULT, folderTreeVersion, folderTreeVersion, folderTreeVersion, folderTreeVersion, exitTip, null, new HelpAction(this, "", frame), exitHelp, 32);
      toolBar.add(exitButton);

      folderTreeVersion = this.lastSegment(strings[139]);
      String donateTip = this.joinSegments(strings[108]);
      Messages donateHelp = new Messages(strings[62]);
      JButton donateButton = ButtonFactory.createButton(Messages.DEFAULT, folderTreeVersion, folderTreeVersion, folderTreeVersion, folderTreeVersion, donateTip, null, new AboutAction(this, ""), donateHelp, 32);
      toolBar.add(donateButton);

      folderTreeVersion = this.lastSegment(strings[64]);
      String filterTip = this.joinSegments(strings[22]);
      Messages filterHelp = new Messages(strings[37]);
      JButton buttonFilter = ButtonFactory.createButton(Messages.DEFAULT, folderTreeVersion, folderTreeVersion, folderTreeVersion, folderTreeVersion, filterTip, null, new FilterAction(this, "", frame), filterHelp, 32);
      toolBar.add(buttonFilter);

      // The two extra buttons appear only with the extended feature flag, the same flag that adds
      // the archive tab; both read their label and tooltip from strings[22], as the filter tooltip
      // does.
      if (FeatureFlags.MY4D_EXTENDED.isEnabled()) {
         folderTreeVersion = this.lastSegment(strings[22]);
         String importTip2 = this.joinSegments(strings[22]);
         Messages importHelp2 = new Messages(strings[23]);
         JButton importBtn2 = ButtonFactory.createButton(Messages.DEFAULT, folderTreeVersion, folderTreeVersion, folderTreeVersion, folderTreeVersion, importTip2, null, new ImportAction(this, "", frame), importHelp2, 32);
         toolBar.add(importBtn2);

         folderTreeVersion = this.lastSegment(strings[22]);
         String syncTip = this.joinSegments(strings[22]);
         Messages syncHelp = new Messages(strings[58]);
         JButton syncBtn = ButtonFactory.createButton(Messages.DEFAULT, folderTreeVersion, folderTreeVersion, folderTreeVersion, folderTreeVersion, syncTip, null, new SyncAction(this, "", frame), syncHelp, 32);
         toolBar.add(syncBtn);
      }

      folderTreeVersion = this.lastSegment(strings[16]);
      String relayTip = this.joinSegments(strings[159]);
      Messages relayHelp = new Messages(strings[74]);
      JButton relayButton = ButtonFactory.createButton(Messages.DEFAULT, folderTreeVersion, folderTreeVersion, folderTreeVersion, folderTreeVersion, relayTip, null, new CloseAction(this, ""), relayHelp, 32);
      toolBar.add(relayButton);

      folderTreeVersion = this.lastSegment(strings[180]);
      String backTip = this.joinSegments(strings[128]);
      Messages backHelp = new Messages(strings[90]);
      JButton backButton = ButtonFactory.createButton(Messages.DEFAULT, folderTreeVersion, folderTreeVersion, folderTreeVersion, folderTreeVersion, backTip, null, new UndoAction(this, ""), backHelp, 32);
      toolBar.add(backButton);

      folderTreeVersion = this.lastSegment(strings[72]);
      String forwardTip = this.joinSegments(strings[183]);
      Messages forwardHelp = new Messages(strings[21]);
      JButton forwardButton = ButtonFactory.createButton(Messages.DEFAULT, folderTreeVersion, folderTreeVersion, folderTreeVersion, folderTreeVersion, forwardTip, null, new RedoAction(this, ""), forwardHelp, 32);
      toolBar.add(forwardButton);

      folderTreeVersion = this.lastSegment(strings[13]);
      String zoomTip = this.joinSegments(strings[193]);
      Messages zoomHelp = new Messages(strings[170]);
      JButton zoomButton = ButtonFactory.createButton(Messages.DEFAULT, folderTreeVersion, folderTreeVersion, folderTreeVersion, folderTreeVersion, zoomTip, null, new ZoomAction(this, ""), zoomHelp, 32);
      toolBar.add(zoomButton);

      return toolBar;
   }

   private static JButton createButton(String label, String tooltip, ActionListener listener) {
      JButton btn = new JButton(label);
      btn.setToolTipText(tooltip);
      btn.addActionListener(listener);
      return btn;
   }

   /**
    * Sets the clock's range from the session's entries and rewinds it. The clock task must already
    * exist, since its today value and setters are used.
    */
   public void refreshClockRange() {
      ArrayList events = this.getSession().getEntries();
      // With no entries, both ends fall back to the clock's today, so the range collapses to a
      // single day; otherwise the session's first and last dates bound it.
      Calendar earliestEvent = (events.size() == 0) ?
              this.clockTask.getToday() : this.getSession().getFirstDate();
      this.clockTask.setRangeStart(earliestEvent);
      Calendar latestEvent = (events.size() == 0) ?
              this.clockTask.getToday() : this.getSession().getLastDate();
      this.clockTask.setRangeEnd(latestEvent);
      // The current time and the displayed time both restart at the range start, so after a
      // refresh playback begins at the earliest entry.
      this.clockTask.setCurrentTime(this.clockTask.getRangeStart().getTime());
      this.clockTask.setDisplayTime(this.clockTask.getRangeStart().getTime());
      this.repaint();
   }

   /**
    * Returns the session's load result whatever happens next. The view is refreshed from the
    * shared CalendarPanel range only once the calendar panel exists, so a load during construction
    * only loads.
    */
   public boolean loadFile(String filePath) {
      boolean success = this.session.load(filePath);
      if (this.calendarPanel != null)
         this.session.updateView(CalendarPanel.viewStart, CalendarPanel.viewEnd, CalendarPanel.viewStep, CalendarPanel.viewFirst, CalendarPanel.viewCount, CalendarPanel.viewScale);
      return success;
   }

   /**
    * Opens a separate window listing a record's detail entries with a tick column, and a button
    * that opens the ticked entries' datasets.
    */
   public void showDetailDialog(Object record) {
      System.out.println(strings[110]);
      PropertyMap tableToEntity = (PropertyMap)record;
      // details must be a list of EntryRecord. The row at model index i is built from
      // details.get(i), and the button relies on that same order.
      ArrayList details = (ArrayList)tableToEntity.get(strings[168]);
      // Six columns; the sixth holds the Boolean tick that the button reads.
      String[] columnNames = { strings[46], strings[156], strings[50], strings[120], strings[118], strings[123] };
      DefaultTableModel model = new DefaultTableModel(null, columnNames);
      JFrame detailFrame = new JFrame(strings[124]);
      JTable detailTable = new DetailTable(this, model);
      detailTable.setPreferredScrollableViewportSize(detailTable.getPreferredSize());
      JScrollPane scrollPane = new JScrollPane(detailTable);
      JButton employerButton = new JButton(strings[8]);
      // Walks every model row and reads the tick in column 5, using model indices, so a re-sorted
      // view still maps each row to the right record.
      employerButton.addActionListener(e -> {
         String[] flags = Session.getFlags();
         int i = 0;
         // with the keys flag set, the first pass runs without the bound check
         boolean unchecked = flags != null;
         while (unchecked || i < model.getRowCount()) {
            unchecked = false;
            Boolean checked = (Boolean)model.getValueAt(i, 5);
            // Each ticked row opens the dataset of its record's first item through the controller
            // and disposes the dialog. Disposing does not end the loop, so several ticked rows
            // each open a view.
            if (checked.booleanValue()) {
               ItemRef r = (ItemRef)((EntryRecord)details.get(i)).getItems().get(0);
               Dataset p = r.getDataset();
               this.controller.showInView(p, null, false, GameSettings.lockFrameRate);
               detailFrame.dispose();
            }
            i++;
         }
      });
      JPanel p = new JPanel();
      String[] keys = Session.getFlags();
      p.setLayout(new BorderLayout());
      p.add(strings[89], scrollPane);
      p.add(strings[203], employerButton);
      p.setPreferredSize(new Dimension(1000, 1000));
      int i = 0;
      // with the keys flag set, the first pass runs without the bound check
      boolean unchecked = keys != null;
      // Fills the model in the same order as details, which keeps the row-to-record mapping the
      // button depends on.
      while (unchecked || i < details.size()) {
         unchecked = false;
         EntryRecord s = (EntryRecord)details.get(i);
         DateValue ds = (DateValue)s.getDates().get(0);
         DateValue de = (DateValue)s.getDates().get(1);
         // A row holds the name, the start and the end dates, each as its owner's label, a space
         // and its own label, and the first item's dataset title. The last text column shows the
         // second item's title, or again the first one's when there is only one item. Each record
         // must have at least two dates and one item.
         model.addRow(new Object[] { s.getName(), String.valueOf(ds.getOwner().getLabel()) + " " + ds
                 .getLabel(), String.valueOf(de.getOwner().getLabel()) + " " + de.getLabel(), ((ItemRef)s.getItems()
                 .get(0)).getDataset().getTitle(), (s.getItems().size() >= 2) ? (
                 (ItemRef)s.getItems().get(1)).getDataset().getTitle() : (
                 (ItemRef)s.getItems().get(0)).getDataset().getTitle(), Boolean.valueOf(false) });
         i++;
      }

      detailFrame.add(p);
      detailFrame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
      // pack sizes the window from the panel's 1000 by 1000 preferred size; it then opens at
      // 150,150 on screen.
      detailFrame.pack();
      detailFrame.setLocation(150, 150);
      detailFrame.setVisible(true);
   }

   /**
    * Copies the session's current time into the calendar panel's display date field by field. The
    * Calendar constants 11, 12, 13, 1, 2 and 5 are HOUR_OF_DAY, MINUTE, SECOND, YEAR, MONTH and
    * DAY_OF_MONTH. MONTH stays zero-based on both sides, and milliseconds are not copied, so the
    * display date keeps its own. The panel is then resized to the height updateHeight returns and
    * revalidated, so the scroll pane picks up the new size.
    */
   @Override
   public void onTimeAdvanced(ClockEvent event) {
      Calendar newDate = this.session.getCurrentTime();
      int newHour = newDate.get(11);
      int newMinute = newDate.get(12);
      int newSecond = newDate.get(13);
      int newYear = newDate.get(1);
      int newmonth = newDate.get(2);
      int newday = newDate.get(5);
      this.calendarPanel.getDisplayDate().set(newYear, newmonth, newday, newHour, newMinute, newSecond);
      int h = this.calendarPanel.updateHeight();
      Dimension updatePosition = new Dimension(this.getWidth(), h);
      this.mainScrollPane.getVerticalScrollBar().setUnitIncrement(scrollUnitIncrement);
      this.calendarPanel.setPreferredSize(updatePosition);
      this.calendarPanel.revalidate();
   }

   /**
    * The remaining TimeListener callbacks do nothing in this frame; only time advance and time
    * refresh update it.
    */
   @Override
   public void onSessionLoaded(ClockEvent event) {}

   @Override
   public void onSessionSaved(ClockEvent event) {}

   @Override
   public void onRecordAdded(ClockEvent event) {}

   @Override
   public void onRecordRemoved(ClockEvent event) {}

   @Override
   public void onRecordChanged(ClockEvent event) {}

   @Override
   public void onReminderChanged(ClockEvent event) {}

   @Override
   public void onArchiveChanged(ClockEvent event) {}

   /**
    * Same copy and resize as onTimeAdvanced, except that a null current time falls back to the
    * present moment from Calendar.getInstance.
    */
   @Override
   public void onTimeRefreshed(ClockEvent event) {
      Calendar newDate = this.session.getCurrentTime();
      if (newDate == null)
         newDate = Calendar.getInstance();
      int newHour = newDate.get(11);
      int newMinute = newDate.get(12);
      int newSecond = newDate.get(13);
      int newYear = newDate.get(1);
      int newmonth = newDate.get(2);
      int newday = newDate.get(5);
      this.calendarPanel.getDisplayDate().set(newYear, newmonth, newday, newHour, newMinute, newSecond);
      int h = this.calendarPanel.updateHeight();
      Dimension updatePosition = new Dimension(this.getWidth(), h);
      this.mainScrollPane.getVerticalScrollBar().setUnitIncrement(scrollUnitIncrement);
      this.calendarPanel.setPreferredSize(updatePosition);
      this.calendarPanel.revalidate();
   }

   @Override
   public void onSelectionChanged(ClockEvent event) {}

   @Override
   public void onFilterChanged(ClockEvent event) {}

   @Override
   public void onClockStarted(ClockEvent event) {}

   @Override
   public void onClockStopped(ClockEvent event) {}

   @Override
   public void onClockPaused(ClockEvent event) {}

   @Override
   public void onSpeedChanged(ClockEvent event) {}

   @Override
   public void onRangeChanged(ClockEvent event) {}

   @Override
   public void onSessionCleared(ClockEvent event) {}

   @Override
   public void onZoomChanged(ClockEvent event) {}

   @Override
   public void onLayoutChanged(ClockEvent event) {}

   @Override
   public void onSettingsChanged(ClockEvent event) {}

   @Override
   public void onTaskChanged(ClockEvent event) {}

   @Override
   public void onNoteChanged(ClockEvent event) {}

   @Override
   public void onContactChanged(ClockEvent event) {}

   /** Toolbar action: writes the table of the selected tab to a text file, one tab-separated line a row. */
   static class ExportAction extends javax.swing.AbstractAction {
      /**
       * Both are the frame in createToolBar: owner supplies the tabs, and parent owns the save
       * dialog.
       */
      private final CalendarFrame owner;
      private final CalendarFrame parent;

      ExportAction(CalendarFrame owner, String name, CalendarFrame parent) {
         super(name);
         this.owner = owner;
         this.parent = parent;
      }

      @Override
      public void actionPerformed(java.awt.event.ActionEvent e) {
         // The table is searched for inside whatever component the selected tab holds; a tab with
         // no JTable in its component tree exports nothing.
         JTable table = findTable(owner.getTabs().getSelectedComponent());
         if (table == null)
            return;
         // Cancelling or closing the save dialog returns without writing anything.
         javax.swing.JFileChooser chooser = new javax.swing.JFileChooser();
         if (chooser.showSaveDialog(parent) != javax.swing.JFileChooser.APPROVE_OPTION)
            return;
         // try-with-resources closes the writer on every path. An existing file is truncated, a
         // failure to open it is logged at error level, and PrintWriter reports no write errors
         // after that.
         try (java.io.PrintWriter out = new java.io.PrintWriter(chooser.getSelectedFile(), "UTF-8")) {
            // Rows and columns are read through the JTable, so the file follows the current sort
            // order and on-screen column order; no header line is written. A row holding a, null
            // and 3 is written as a, tab, tab, 3.
            for (int row = 0; row < table.getRowCount(); row++) {
               StringBuilder line = new StringBuilder();
               for (int col = 0; col < table.getColumnCount(); col++) {
                  if (col > 0)
                     line.append('\t');
                  Object value = table.getValueAt(row, col);
                  line.append(value != null ? value : "");
               }
               out.println(line);
            }
         } catch (java.io.IOException ex) {
            Log.logger.error(Log.stackTrace(ex));
         }
      }

      /**
       * Depth-first search that returns the first JTable in component order, the argument itself
       * first, or null when there is none.
       */
      private static JTable findTable(java.awt.Component c) {
         if (c instanceof JTable)
            return (JTable) c;
         if (c instanceof java.awt.Container) {
            for (java.awt.Component child : ((java.awt.Container) c).getComponents()) {
               JTable found = findTable(child);
               if (found != null)
                  return found;
            }
         }
         return null;
      }
   }

   /** When another tab is chosen, the pin button's help follows it. */
   static class TabChangeListener implements javax.swing.event.ChangeListener {
      private final CalendarFrame owner;

      TabChangeListener(CalendarFrame owner) {
         this.owner = owner;
      }

      /**
       * Recomputes the full help text on every selection change; before the pin button exists the
       * event is ignored.
       */
      @Override
      public void stateChanged(javax.swing.event.ChangeEvent e) {
         if (owner.toggleButton != null)
            owner.toggleButton.setToolTipText(owner.describeSelectedTab());
      }
   }

   // Decodes the packed string table, then sets up the static fields.
   static {
      // 204 slots, filled in order through count as parts are decoded.
      String[] decoded = new String[204];
      int count = 0;
      String packed = "";
      int packedLength = packed.length();
      // The first part's length is the starting value of partLength; each later length is read
      // from the char that follows the previous part, and index then steps past it.
      char partLength = 'N';
      int index = -1;
      decode:
      while (true) {
         int key = 113;
         index++;
         String part = packed.substring(index, index + partLength);
         int stage = -1;
         while (true) {
            char[] chars = part.toCharArray();
            int pos = 0;
            do {
               int mask;
               // Each char is XORed with the stage key combined with one of seven masks chosen by
               // its position mod 7, so the same char value decodes differently at different
               // positions.
               switch (pos % 7) {
               case 0: mask = 74; break;
               case 1: mask = 109; break;
               case 2: mask = 114; break;
               case 3: mask = 60; break;
               case 4: mask = 82; break;
               case 5: mask = 111; break;
               default: mask = 124; break;
               }
               chars[pos] = (char)(chars[pos] ^ (key ^ mask));
               pos++;
            } while (pos < chars.length);
            // Interning makes equal table entries share one String instance.
            decoded[count++] = new String(chars).intern();
            index += partLength;
            // The first stage, with key 113, runs through the first packed text. When that text
            // ends, the loop switches to a second text with key 73 and stage 0, and it stops once
            // that text is used up.
            if (stage == 0) {
               if (index >= packedLength)
                  break decode;
               partLength = packed.charAt(index);
            } else {
               if (index < packedLength) {
                  partLength = packed.charAt(index);
                  continue decode;
               }
               packed = "";
               packedLength = packed.length();
               partLength = '\u001f';
               index = -1;
            }
            key = 73;
            index++;
            part = packed.substring(index, index + partLength);
            stage = 0;
         }
      }
      // Assigned only after the loop finishes, so every filter and default column below reads the
      // complete table.
      strings = decoded;

      // 30 pixels per unit scroll step, shared by the calendar and week scroll panes.
      scrollUnitIncrement = 30;
      // Each filter takes its description first and its extensions after it; the second and sixth
      // filters share the extension at strings[19].
      firstFilter = new FileNameExtensionFilter(strings[142], strings[49]);
      secondFilter = new FileNameExtensionFilter(strings[155], strings[19], strings[7]);
      thirdFilter = new FileNameExtensionFilter(strings[148], strings[194]);
      fourthFilter = new FileNameExtensionFilter(strings[199], strings[121]);
      fifthFilter = new FileNameExtensionFilter(strings[27], strings[146]);
      sixthFilter = new FileNameExtensionFilter(strings[143], strings[19]);
      // Built here because they index the string table, which exists only after decoding.
      defaultDataColumns = new String[] { strings[82], strings[151] };
      defaultColumns = new String[] { strings[69] };
   }

}
