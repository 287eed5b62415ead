package unnamed;

public class DetectTask extends Descriptor {
	private double threshold;
	private static final String[] labels;

	// Decodes the label table from its encoded form.
	static {
		String[] decoded = new String[16];
		int filled = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		char chunkLength = '\u0004';
		int position = -1;
		boolean secondPart = false;
		while (true) {
			int key = secondPart ? 124 : 74;
			position++;
			char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 27;
					break;
				case 1:
					mask = 6;
					break;
				case 2:
					mask = 90;
					break;
				case 3:
					mask = 62;
					break;
				case 4:
					mask = 68;
					break;
				case 5:
					mask = 57;
					break;
				default:
					mask = 37;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[filled++] = new String(chars).intern();
			position += chunkLength;
			if (position < encodedLength) {
				chunkLength = encoded.charAt(position);
				continue;
			}
			if (secondPart) {
				break;
			}
			encoded = "";
			encodedLength = encoded.length();
			chunkLength = '\u001a';
			position = -1;
			secondPart = true;
		}
		labels = decoded;
	}

	public void setThreshold(double threshold) {
		this.threshold = threshold;
	}

	@Override
	public String describe() {
		String[] categories = Hooks.labels();
		String result = new Messages(labels[5]).toString();
		result +="";
		switch(mode) {
			case DETECT:
				result += new Messages(labels[14]).toString();
				if(categories!=null) {
					result += new Messages(labels[13]).toString();
				}
				break;
			case TEXTURING:
				result += new Messages(labels[13]).toString();
				break;
		}
		switch(status) {
			case ONGOING:
				result += new Messages(labels[7]).toString();
				if(threshold != 0) {
					result+= labels[6];
					result+= labels[12]+ String.format(labels[10], threshold)+ labels[8];
				}
				if(amount > 0) {
					result += labels[11]+ (int)amount+ labels[2];
				}
				break;
			case DONE_SUCCESS:
				result += new Messages(labels[4]).toString()+ labels[15];
				result+= labels[3]+ String.format(labels[0], threshold)+ labels[1];
				break;
			case DONE_FAIL:
				result += new Messages(labels[9]).toString()+"";
				break;
			default:
				result = null;
				break;
		}
		return result;
	}
	
	public static void reportFailure() {
		DetectTask d = new DetectTask();
		d.setMode(Mode.DETECT);
		d.setStatus(Status.DONE_FAIL);
		JobScheduler.dispatchEvent(new Event(null, d));
	}
	
	public static void reportSuccess(double threshold) {
		DetectTask d = new DetectTask();
		d.setMode(Mode.DETECT);
		d.setStatus(Status.DONE_SUCCESS);
		d.setThreshold(threshold);
		JobScheduler.dispatchEvent(new Event(null, d));
	}

	@Override
	public int getKind() {
		return 3;
	}
}
