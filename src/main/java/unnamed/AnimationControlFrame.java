/*
 * A Swing window lets the user move, turn and scrub through time a track (Entry2) and its
 * document. The constructor builds nested MigLayout panels, one slider for each enabled and
 * visible track parameter, and a time slider when the track has an animation. Each slider change
 * writes the shared translation and angle fields and calls updateView. updateView builds a
 * Transform, applies it to the document, and then walks the child tracks recursively through
 * applyTrackTransform. Every caption and layout constraint comes from the labels table, which the
 * static initializer fills when the class is initialized, before any frame exists.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import unnamed.Displacement;
import geometry.Matrix4;
import unnamed.Point3D;
import geometry.Transform;
import net.miginfocom.swing.MigLayout;

/**
 * Holds slider state between events: each listener writes one field, and updateView reads them
 * together.
 */
public class AnimationControlFrame extends JFrame
{
	private JPanel contentPane;
	private JPanel controlsPanel;
	private JPanel buttonsPanel = null;
	private JPanel sliderPanel;
    private JPanel timePanel;
    /**
     * Filled once by the static initializer. Entries are used as captions, layout constraints and
     * parameter names compared in addSlider.
     */
    private static final String[] labels;

	private Document2 _doc = null;
	private Session _controller = null;
	private Entry2 _track = null;

	/**
	 * Offset in slider units from each slider's midpoint. It is converted through the project
	 * before use.
	 */
	private Displacement _translation = new Displacement();	
	private double _pitch = 0;
	private double _yaw = 0;
	private double _roll = 0;
	/**
	 * Pivot passed to Selection.buildTransform. Nothing in this class changes it.
	 */
	private Displacement _pivot = AngleUtil.defaultPivot();
	/**
	 * Heading change in radians, while _tilt and _roll stay in degrees until updateView converts
	 * them.
	 */
	private double _spin = 0;
	private double _zoom = 0;
	private double _pan = 0;
	private double _tilt = 0;

	/**
	 * Create the frame.
	 */
	public AnimationControlFrame(CalendarFrame calendarFrame, Entry2 t)
	{
		// A null track leaves an empty frame: no panels or listeners are set up, and no exception
		// is thrown.
		if (t == null)
			return;

		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setBounds(100, 100, 700, 300);

		this.setPreferredSize(new Dimension(700, 700));
		
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		contentPane.setLayout(new MigLayout("", labels[3], labels[1]));
		this.setAlwaysOnTop(true);
		
		_controller = calendarFrame.getSession();
		_track = t;
		// The document comes from the track. Without one, the frame keeps only its empty content
		// pane.
		_doc = _track.getDocument();
		if (_doc == null)
			return;
		
		if (_track == null)
			return;

		controlsPanel = new JPanel();
		controlsPanel.setLayout(new MigLayout("", labels[29], labels[30]));
		contentPane.add(controlsPanel, labels[23]);

		buttonsPanel = new JPanel();
		buttonsPanel.setLayout(new MigLayout("", labels[29], labels[20]));
		buttonsPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), labels[10], TitledBorder.CENTER, TitledBorder.TOP, null, null));
		controlsPanel.add(buttonsPanel, labels[26]);

		JLabel nameLabel = new JLabel(labels[0]);
		buttonsPanel.add(nameLabel, labels[15]);

		JLabel keyframeNameLabel = new JLabel(_doc.getName());
		buttonsPanel.add(keyframeNameLabel, labels[4]);
		
		JButton resetButton = new JButton(labels[8]);
		
		// Applies an identity transform to the document's own properties, then pushes the document
		// to the manager's active target. A Dataset is selected and then applied, and it stops
		// there when the flags array is non-null. A Container2 is applied only while a target is
		// active.
		resetButton.addActionListener(event -> {
			Transform resetTransform = new Transform();
			int[] r = ExpenseDialog.getFlags();
			resetTransform.setIdentity();
			_doc.applyTransform(resetTransform, _doc.getProperties(),true,true,true, true);
			if (_doc instanceof Dataset)
			{
				_controller.getManager().select((FileContext)_doc);
				// With no active target after selection, nothing further is applied.
				if (_controller.getManager().getActive() == null) return;
				_controller.getManager().apply((Dataset)_doc, _controller.getManager().getActive(), null);
				if (r != null) return;
			}
			if ((_doc instanceof Container2) && _controller.getManager().getActive() != null) 
			{
				_controller.getManager().apply((Container2)_doc, _controller.getManager().getActive());
			}
		});
		
		buttonsPanel.add(resetButton, labels[14]);

		JButton defaultPositionButton = new JButton(labels[9]);
		
		defaultPositionButton.addActionListener(event -> {
			// Only returns the sliders to their midpoints and reapplies the view. It does not
			// apply an identity transform itself.
			resetSliders();
		});
		
		buttonsPanel.add(defaultPositionButton, labels[16]);
		
		sliderPanel = new JPanel();		
		sliderPanel.setLayout(new MigLayout("", labels[29], labels[20]));
		sliderPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), labels[6], TitledBorder.CENTER, TitledBorder.TOP, null, null));
		controlsPanel.add(sliderPanel, labels[5]);

		Value xOffset = _track.getParameters().xOffset;
		Value yOffset = _track.getParameters().yOffset;
		Value zOffset = _track.getParameters().zOffset;
		Value heading = _track.getParameters().heading;
		Value tilt = _track.getParameters().tilt;
		Value roll = _track.getParameters().roll;
		// Shared by the six addSlider calls so that each shown slider takes the next grid row.
		// Skipped parameters do not advance it.
		Counter2 counter = new Counter2(0);

		// A slider field stays null when its parameter is disabled or hidden, which is why
		// resetSliders checks each one.
		xSlider = addSlider(xOffset, counter);
		ySlider = addSlider(yOffset, counter);
		zSlider = addSlider(zOffset, counter);
		headingSlider = addSlider(heading, counter);
		tiltSlider = addSlider(tilt, counter);
		rollSlider = addSlider(roll, counter);

		timePanel = new JPanel();		
		timePanel.setLayout(new MigLayout("", labels[29], labels[20]));
		timePanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), labels[2], TitledBorder.CENTER, TitledBorder.TOP, null, null));
		controlsPanel.add(timePanel, labels[18]);

		// The time slider exists only for animated tracks. The track's properties are set on it
		// before the slider is built.
		if (_track.getAnimation() != null) 
		{
			PropertyMap kProp = _track.getTrackProperties();
			_track.setProperties(kProp); 
			timeSlider = createTimeSlider();
		}
		
		// startEditing and applyAnimation run before resetSliders, whose updateView is the first
		// transform this frame applies.
		_track.startEditing();
		if (_track.getAnimation() != null) _track.applyAnimation();
		resetSliders();
	}

	private void resetSliders()
	{
		// Only translation, spin, tilt and roll are cleared. The other angle fields keep what
		// addSlider stored.
		_translation.set(0,0,0);	
		_spin = 0;
		_tilt = 0;
		_roll = 0;
		// Midpoint by integer division: min -100 and max 100 give 0, while min 0 and max 5 give 2.
		// For whole-number limits this equals the listener's initial value, so the resulting delta
		// is zero.
		if (xSlider != null) xSlider.setValue((xSlider.getMaximum() + xSlider.getMinimum())/2);
		if (ySlider != null) ySlider.setValue((ySlider.getMaximum() + ySlider.getMinimum())/2);
		if (zSlider != null) zSlider.setValue((zSlider.getMaximum() + zSlider.getMinimum())/2);
		if (headingSlider != null) headingSlider.setValue((headingSlider.getMaximum() + headingSlider.getMinimum())/2);
		if (tiltSlider != null) tiltSlider.setValue((tiltSlider.getMaximum() + tiltSlider.getMinimum())/2);
		if (rollSlider != null) rollSlider.setValue((rollSlider.getMaximum() + rollSlider.getMinimum())/2);
		// Moves the calendar clock back to the track's start time through TimeChangeListener.
		if (timeSlider != null) timeSlider.setValue(0);

		// Always applied with undo and recursion, even if no slider value changed.
		updateView(true, true);
	}
	
	private JSlider createTimeSlider()
	{
		JSlider result = null;
		JLabel label = new JLabel(labels[17]);
    	timePanel.add(label, labels[26]);
    	JSlider slider;
    	// The range is whole seconds between start and end. For example, 0 ms to 125,500 ms gives
    	// 0 to 125 with major ticks every 12. A span under 10 seconds gives a tick spacing of 0.
    	long start = _track.getStartTime().getTimeInMillis();
    	long end = _track.getEndTime().getTimeInMillis();
    	long diff = end - start;
    	int seconds = (int)(diff / 1000);
    	slider = new JSlider(JSlider.HORIZONTAL, 0, seconds, 0);
        // The listener receives the start time so it can turn the chosen second back into an
        // absolute time in milliseconds.
        slider.addChangeListener(new TimeChangeListener(this, start));
        slider.setMajorTickSpacing(seconds/10);
        slider.setPaintTicks(true);
        slider.setPaintLabels(true);
        timePanel.add(slider, labels[28]);
        result = slider;
        return result;
	}
	
	private JSlider xSlider;
	private JSlider ySlider;
	private JSlider zSlider;
	private JSlider headingSlider;
	private JSlider tiltSlider;
	private JSlider rollSlider;
	private JSlider timeSlider;

	private JSlider addSlider(Value value, Counter2 counter)
	{
		int[] r = ExpenseDialog.getFlags();
		JSlider result = null;
		// Disabled or hidden parameters get no slider and return null before the counter is
		// advanced.
		if (!(value.enabled && value.visible)) return result;
		JLabel label = new JLabel(value.name);
    	// The label and the slider share the counter's current row, built from constraint
    	// fragments placed around the row number.
    	sliderPanel.add(label, labels[11] + counter.get() + labels[31]);
    	// The double sum is cast to int before halving, so min -45.5 and max 90 give 44 / 2 = 22.
    	// The slider starts here.
    	int val = (int)(value.minimum + value.maximum)/2;
    	JSlider slider = new JSlider(JSlider.HORIZONTAL, (int)value.minimum, (int)value.maximum, val);
    	// Store the initial value of the matching parameter
    	assign:
    	{
	    	// With a non-null flags array, the first matching name ends the block. Otherwise the
	    	// remaining names are still compared.
	    	if (value.name.equals(labels[27]))
	    	{
	    		_pitch = val;
	    		if (r != null) break assign;
	    	}
	    	if (value.name.equals(labels[7]))
	    	{
	    		_yaw = val;
	    		if (r != null) break assign;
	    	}
	    	if (value.name.equals(labels[24]))
	    	{
	    		_roll = val;
	    		if (r != null) break assign;
	    	}
	    	if (value.name.equals(labels[25]))
	    	{
	    		_zoom = val;
	    		if (r != null) break assign;
	    	}
	    	if (value.name.equals(labels[21]))
	    	{
	    		_pan = val;
	    		if (r != null) break assign;
	    	}
	    	if (value.name.equals(labels[32]))
	    	{
	    		_tilt = val;
	    	}
    	}

        // The listener keeps val as its zero point, so the slider resting at val means no change.
        slider.addChangeListener(new ParamChangeListener(this, val, value));
        // The spacing is truncated to int, so a spacing below 1 gives 0.
        slider.setMajorTickSpacing((int)value.tickSpacing);
        slider.setPaintTicks(true);
        slider.setPaintLabels(true);
        sliderPanel.add(slider, labels[12] + counter.get() + labels[13]);
        result = slider;
        // Advanced only after a slider has actually been added.
        counter.set(counter.get() + 1);        
		return result;	
	}
	
	private void updateView(boolean useUndo, boolean recurse)
	{
		App app = App.getInstance();
		Project project = app.getProject();
		
		// Both the translation and a unit vector go through project.convert. The absolute
		// components of the converted unit vector become buildTransform's last three arguments, so
		// (-2,2,2) becomes (2,2,2).
		Displacement result = project.convert(_translation, true);
		Displacement yawCheck = project.convert(new Displacement(1,1,1), true);
    	yawCheck.x = Math.abs(yawCheck.x);
    	yawCheck.y = Math.abs(yawCheck.y);
    	yawCheck.z = Math.abs(yawCheck.z);

		// An identity matrix, so the m03, m13 and m23 values passed below are zero.
		Matrix4 scaleRotation = new Matrix4();
		scaleRotation.setIdentity();


		Transform t = Selection.buildTransform(result.x, result.y, result.z, 
							_spin, _pivot.x, _pivot.y, _pivot.z,
								scaleRotation.m03, scaleRotation.m13, scaleRotation.m23,
							yawCheck.x, yawCheck.y, yawCheck.z);
		// Tilt about X and then roll about Y are multiplied after the base transform, reusing one
		// Transform. Their order matters because rotations do not commute.
		Transform turn = new Transform();
		turn.rotX(Math.toRadians(_tilt));
		t.mul(turn);
		turn.rotY(Math.toRadians(_roll));
		t.mul(turn);
		
		PropertyMap kProp = null;
		// With recurse set, the track's properties receive the transform; otherwise the document's
		// own properties do.
		if (recurse)
			kProp = _track.getTrackProperties();
		else
			kProp = _doc.getProperties();

		Document2 doc = _doc;
		doc.applyTransform(t, kProp,true,true,useUndo, true);
		// The document's translation after the change becomes the parent translation passed to the
		// child tracks.
		Transform geoText = new Transform(AmountFormatter.translationOf(kProp, doc));
    	
		applyTrackTransform(_track, t, geoText, useUndo);
		
	}
	
	/**
	 * Depth first: each child's own children are transformed before the child itself. Tracks
	 * without children end the recursion.
	 */
	private void applyTrackTransform(Entry2 track, Transform parentTransform, Transform parentTranslation, boolean useUndo)
	{
		int[] r = ExpenseDialog.getFlags();
		ArrayList children = track.getChildren();
		if (children == null || children.size() <= 0) return;
		BoundsGroup bg = track.getDocument().getBounds();

		Transform childTransform = new Transform();
		for (Iterator iterator = children.iterator(); iterator.hasNext();)
		{

			Entry2 childTrack = (Entry2)iterator.next();
			// The first keyframe decides whether a child's location is checked, so every child
			// needs at least one keyframe.
			Keyframe firstKeyframe = (Keyframe)childTrack.getKeyframes().get(0);
			boolean findLocation = firstKeyframe.isFindLocation();
			Document2 childDoc = childTrack.getDocument();
			
			if (findLocation)
			{
				geometry.Vector33 location = childDoc.getBounds().getCenter();
				double distance = bg.distanceTo(location.x, location.y, location.z);
				// A child whose center lies more than 0.1 from the parent's bounds is skipped
				// entirely when the flags array is non-null.
				if (distance > .1) 
				{ 
					if (r != null) continue;
				}
				if (firstKeyframe.isFindLocation())
				{
					// Answering yes clears the keyframe's flag, so the question is not asked
					// again. Either answer still lets the transform below apply.
					int result = JOptionPane.showConfirmDialog(AnimationControlFrame.this,
									  labels[22], 
									  labels[19], 
									  JOptionPane.YES_NO_OPTION);
					  if (result == JOptionPane.YES_OPTION)
					  {
						  firstKeyframe.setFindLocation(false);
					  }
				}
			}
			// The child gets parent translation, then parent transform, then the inverse
			// translation, so the change acts about the parent's translated origin.
			childTransform.setIdentity();
			PropertyMap kProp = childDoc.getProperties();
			Transform oldTranslation = new Transform(AmountFormatter.translationOf(kProp, childDoc));
			childTransform.mul(parentTranslation);
			childTransform.mul(parentTransform);
			Transform parentInvert = new Transform(parentTranslation);

			parentInvert.invert();
			if (parentInvert != null)
			{
				childTransform.mul(parentInvert);
			}
			// Grandchildren receive the combined transform before the child's old translation is
			// appended.
			applyTrackTransform(childTrack, childTransform, parentTranslation, useUndo);

			childTransform.mul(oldTranslation);
			childDoc.applyTransform(childTransform, kProp,false,true,useUndo, true);
		}		
	}

	/** A parameter slider: moves the track by its offset or turns it by its angle, then applies the view. */
	class ParamChangeListener implements javax.swing.event.ChangeListener {
		private final int initial;
		private final Value value;

		ParamChangeListener(AnimationControlFrame owner, int initial, Value value) {
			this.initial = initial;
			this.value = value;
		}

		public void stateChanged(javax.swing.event.ChangeEvent e) {
			JSlider slider = (JSlider) e.getSource();
			// The delta is measured from the slider's start value: a start of 0 and a value of 30
			// give 30. A heading delta becomes radians.
			double delta = slider.getValue() - initial;
			Entry2.Parameters p = _track.getParameters();
			// Parameters are matched by reference, not by name.
			if (value == p.xOffset) _translation.x = delta;
			else if (value == p.yOffset) _translation.y = delta;
			else if (value == p.zOffset) _translation.z = delta;
			else if (value == p.heading) _spin = Math.toRadians(delta);
			else if (value == p.tilt) _tilt = delta;
			else if (value == p.roll) _roll = delta;
			// Undo is off while the knob is being dragged. Only the settled value is applied with
			// undo.
			updateView(!slider.getValueIsAdjusting(), true);
		}
	}

	/** The time slider: puts the calendar clock at the chosen second of the track. */
	class TimeChangeListener implements javax.swing.event.ChangeListener {
		private final long start;

		TimeChangeListener(AnimationControlFrame owner, long start) {
			this.start = start;
		}

		public void stateChanged(javax.swing.event.ChangeEvent e) {
			JSlider slider = (JSlider) e.getSource();
			// Does nothing when there is no calendar or no clock task.
			CalendarFrame calendar = CalendarFrame.getInstance();
			if (calendar != null && calendar.getClockTask() != null)
				calendar.getClockTask().setDisplayTime(new java.util.Date(start + slider.getValue() * 1000L));
		}
	}

	// Decodes the packed string table; each chunk is followed by the length of the next one
	static 
	{
		// Two passes fill 33 entries. Each character is XORed with the pass key XORed with a mask
		// chosen by its position modulo 7.
		String[] decoded = new String[33];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		int chunkLength = 6;
		int index = -1;
		int key = 7;
		boolean secondPart = false;
		while (true)
		{
			index++;
			char[] chars = packed.substring(index, index + chunkLength).toCharArray();
			int pos = 0;
			do
			{
				int mask;
				switch (pos % 7)
				{
					case 0:
						mask = 35;
						break;
					case 1:
						mask = 87;
						break;
					case 2:
						mask = 73;
						break;
					case 3:
						mask = 26;
						break;
					case 4:
						mask = 107;
						break;
					case 5:
						mask = 55;
						break;
					default:
						mask = 84;
						break;
				}
				chars[pos] = (char) (chars[pos] ^ (key ^ mask));
				pos++;
			}
			while (pos < chars.length);
			// Interned so that equal strings share one instance.
			decoded[count++] = new String(chars).intern();
			if ((index += chunkLength) < packedLength)
			{
				// The length of the next chunk is read as that character's numeric code.
				chunkLength = packed.charAt(index);
				continue;
			}
			if (secondPart)
			{
				break;
			}
			// The second pass sets index to -1 because the loop increments it before reading. It
			// also uses a different key and first chunk length, and it ends the loop when its text
			// runs out.
			packed = "";
			packedLength = packed.length();
			chunkLength = 5;
			index = -1;
			key = 36;
			secondPart = true;
		}
		labels = decoded;
	}

}
