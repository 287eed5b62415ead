package unnamed;

public class PropagTask extends Descriptor {
	private int count;
	private double ratio;
	private static final String[] labels;

	// Decodes the label table from its encoded form.
	static {
		String[] decoded = new String[19];
		int filled = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		char chunkLength = '\u0018';
		int position = -1;
		boolean secondPart = false;
		while (true) {
			int key = secondPart ? 38 : 45;
			position++;
			char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 32;
					break;
				case 1:
					mask = 100;
					break;
				case 2:
					mask = 93;
					break;
				case 3:
					mask = 89;
					break;
				case 4:
					mask = 52;
					break;
				case 5:
					mask = 19;
					break;
				default:
					mask = 118;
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
			chunkLength = '\u0007';
			position = -1;
			secondPart = true;
		}
		labels = decoded;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setRatio(double ratio) {
		this.ratio = ratio;
	}

	@Override
	public String describe() {
		String[] categories = Hooks.labels();
		String result = new Messages(labels[2]).toString();
		result+="";
		switch(mode) {
			case PROPAG:
				result += new Messages(labels[6]).toString();
				if(categories!=null) {
					result += new Messages(labels[18]).toString();
				}
				break;
			case TEXTURING:
				result += new Messages(labels[18]).toString();
				break;
			case DETECT:
				result += new Messages(labels[16]).toString();
				if(categories!=null) {
					result += new Messages(labels[6]).toString();
					result += new Messages(labels[18]).toString();
				}
				break;
		
		}
		switch(status) {
			case ONGOING:
				result+=new Messages(labels[10]).toString();
				if(ratio!=0 && count!=0) {
					result+= labels[4];
					result+= labels[12]+ String.format(labels[1],ratio)+ labels[11]+ 
							count+ labels[9];
				}
				if(amount > 0) {
					result += labels[15]+ (int)amount+ labels[5];
				}
				break;
			case DONE_SUCCESS:
				result+= new Messages(labels[0]).toString()+ labels[8];
				result += labels[7]+String.format(labels[14],ratio)+labels[17]+ count+labels[13];
				break;
			case DONE_FAIL:
				result += new Messages(labels[3]).toString()+"";
				break;
			default:
				result = null;
				break;
		}
		return result;
	}

	@Override
	public int getKind() {
		return 1;
	}
}
