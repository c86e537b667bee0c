/*
 * Works out the exact Base64 output size, then lets EncoderState fill a buffer of that size.
 */
package cn.domob.android.util;

public class Base64Encoder
{
	private Base64Encoder()
	{
	}

	public static byte[] encode(byte[] input)
	{
		int input_len = input.length;
		EncoderState state = new EncoderState();
		// Example: 5 input bytes give 4 for the full group, plus 4 when padded or 3 when not.
		int output_len = input_len / 3 * 4;
		if (state.do_padding) {
			if (input_len % 3 > 0)
				output_len += 4;
		}
		else {
			switch (input_len % 3) {
			case 1:
				output_len += 2;
				break;
			case 2:
				output_len += 3;
			}

		}

		if ((state.do_newline) && (input_len > 0)) {
			// One line break per 57 input bytes, which is 76 output characters; e.g. 58 bytes give
			// (57 / 57) + 1 = 2 breaks.
			int n_lines = (input_len - 1) / 57 + 1;
			output_len += n_lines * (state.do_cr ? 2 : 1);
		}
		state.output = new byte[output_len];
		state.process(input, input_len);
		assert (state.op == output_len);
		return state.output;
	}
}
