package nfc;

import android.nfc.NdefRecord;
import android.nfc.Tag;
import android.nfc.tech.Ndef;

import java.io.UnsupportedEncodingException;

public final class NdefUtil 
{
	/**
	 * Throws on an empty payload, since the status byte is always read. Example: status byte 0x02
	 * gives UTF-8 and a two-byte language code, so the text starts at index 3.
	 */
	public static String decodeTextPayload(NdefRecord pRecord) throws UnsupportedEncodingException 
	{
		byte[] payloadBytes = pRecord.getPayload();
		 
		// bit_7 of the Status Byte encodes the UTF encoding
		String utfEncoding = ((payloadBytes[0] & 0x80) == 0) ? "UTF-8" : "UTF-16";
					 
		// bits_5..0 of the Status Byte encode the language code length
		int languageCodeLength = payloadBytes[0] & 0x3F;
		 
		// extract actual payload 
		return new String(payloadBytes, languageCodeLength + 1, payloadBytes.length - languageCodeLength - 1, utfEncoding);
	}

	public static void readNdef(Tag pTag, NdefUriReader.RecordCallback pCallback)
	{
		String[] techList = pTag.getTechList();
		String ndefClassName = Ndef.class.getName();
		
		// Tags that do not list the Ndef technology are ignored and the callback is never called.
		for ( String tech : techList )
		{
			if ( ndefClassName.equals( tech ) )
			{
				new NdefUriReader(pTag, pCallback).read();
				return;
			}
		}		
	}
}
