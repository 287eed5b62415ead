/*
 * Relays a Base_ProgressStatus to a ModelWriter. Each value change is scaled by 0.2 and passed to
 * the owner's progressConsumer. On completion it logs messagePattern formatted with the message
 * given at construction.
 */
package unnamed;

import cadex.Base_ProgressStatus;

final class ProgressObserver extends Base_ProgressStatus.Observer {

	public ProgressObserver(final ModelWriter owner, String message) {
		this.owner = owner;
		this.message = message;
	}

	@Override
	public void Completed(Base_ProgressStatus theProgress) {
		Log.logger.info(Messages.get(messagePattern, new Object[]{message}));
	}

	@Override
	public void ChangedValue(Base_ProgressStatus theProgress) {
		// The status value is scaled to a fifth before forwarding; for example a value of 0.5
		// reaches the consumer as 0.1.
		owner.progressConsumer.accept(0.2f * theProgress.Value());
	}
	
	final ModelWriter owner;
	private String message;
	
	private static final String messagePattern;
	
	// Decodes the obfuscated message pattern
	static {
		String s = "";
		char[] ch = s.toCharArray();
		for (int i = 0; i < ch.length; i++) {
			int k;
			switch (i % 7) {
				case 0:
					k = 26;
					break;
				case 1:
					k = 125;
					break;
				case 2:
					k = 114;
					break;
				case 3:
					k = 16;
					break;
				case 4:
					k = 43;
					break;
				case 5:
					k = 49;
					break;
				default:
					k = 83;
					break;
			}
			// Each character is XORed with 36 XOR a key chosen by its position modulo 7, so the
			// key cycle repeats every seven characters.
			ch[i] = (char)(ch[i] ^ (36 ^ k));
		}
		messagePattern = new String(ch).intern();
	}
}
