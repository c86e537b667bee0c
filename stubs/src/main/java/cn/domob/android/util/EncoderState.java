// Stand-in for the Domob ad SDK's Base64 encoder state that Base64Encoder drives: the flags it
// reads, the output buffer it sizes, and process, which writes the encoding and advances op.
package cn.domob.android.util;

public class EncoderState {

	private static final byte[] ALPHABET =
			"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".getBytes();

	/** Bytes per output line when do_newline is set (57 bytes give 76 characters). */
	private static final int LINE_BYTES = 57;

	public boolean do_padding = true;
	public boolean do_newline = false;
	public boolean do_cr = false;
	public byte[] output;
	public int op;

	/** Encodes the first length bytes of input into output from op on. */
	public void process(byte[] input, int length) {
		for (int start = 0; start < length; start += LINE_BYTES) {
			int end = Math.min(start + LINE_BYTES, length);
			for (int i = start; i < end; i += 3) {
				int n = end - i;
				int v = (input[i] & 0xff) << 16;
				if (n > 1) {
					v |= (input[i + 1] & 0xff) << 8;
				}
				if (n > 2) {
					v |= input[i + 2] & 0xff;
				}
				output[op++] = ALPHABET[(v >> 18) & 63];
				output[op++] = ALPHABET[(v >> 12) & 63];
				if (n > 1) {
					output[op++] = ALPHABET[(v >> 6) & 63];
				} else if (do_padding) {
					output[op++] = '=';
				}
				if (n > 2) {
					output[op++] = ALPHABET[v & 63];
				} else if (do_padding) {
					output[op++] = '=';
				}
			}
			if (do_newline) {
				if (do_cr) {
					output[op++] = '\r';
				}
				output[op++] = '\n';
			}
		}
	}
}
