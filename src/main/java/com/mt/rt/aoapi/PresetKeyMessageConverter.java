/*
 * Converts a JSON description of preset keys into an XML request document. It writes a
 * `PresetDefinition` marked `Update` that contains one `PresetPage` and one `PresetKey` per entry
 * in `keys`. The page size comes from the optional `page` object. Every key is placed on that
 * single page. Failures are rethrown unchanged.
 */
package com.mt.rt.aoapi;

import android.util.Xml;

import java.io.StringWriter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlSerializer;

public class PresetKeyMessageConverter  implements JsonMessageConverter {

    public final static PresetKeyMessageConverter INSTANCE = new PresetKeyMessageConverter();

    @Override
    public String convert(JSONObject msg) {
        ApiLog.log("PresetKey", "json_2_comone");

        try {
            // create xml
            XmlSerializer xml = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            xml.setOutput(writer);
            xml.startDocument("UTF-8", true);
            xml.startTag("", "Message");

            // file header
            xml.startTag("", "ARTSCommonHeader");
                xml.attribute("", "MessageType", "Request");
            xml.endTag("", "ARTSCommonHeader");

            xml.startTag("", "PresetDefinition");
                xml.attribute("", "ActionCode", "Update");

                // read the page parameters
                int pageHeight = 7;
                int pageWidth = 10;
                JSONObject page = msg.optJSONObject("page");
                if (page != null) {
                    pageHeight = page.optInt("h", pageHeight);
                    pageWidth = page.optInt("w", pageWidth);
                }

                // preset page info
                xml.startTag("", "PresetPage");

                    xml.startTag("", "ID");
                    // The only page gets the fixed ID "1", and each key's `PageID` below repeats
                    // that value so keys point to this page.
                    xml.text("1");
                    xml.endTag("", "ID");

                    xml.startTag("", "Height");
                    xml.text(String.valueOf(pageHeight));
                    xml.endTag("", "Height");

                    xml.startTag("", "Width");
                    xml.text(String.valueOf(pageWidth));
                    xml.endTag("", "Width");

                xml.endTag("", "PresetPage");

                // presetkeys
                JSONArray keys = msg.getJSONArray("keys");
                for (int k=0; k<keys.length(); k++) {
                    JSONObject key = keys.getJSONObject(k);

                    // `type` and `dest` are both required, and a missing one stops the conversion.
                    String keyType = key.getString("type");
                    String keyDest = key.getString("dest");

                    JSONArray locationInfo = key.getJSONArray("location");
                    // Joins the first three entries of `location` with commas, with the third read
                    // as an int; for example `["A","B",3]` becomes "A,B,3". An array shorter than
                    // three entries throws.
                    String keyLocation = locationInfo.getString(0)+","+locationInfo.getString(1)+","+locationInfo.getInt(2);

                    xml.startTag("", "PresetKey");

                        xml.startTag("", "PageID");
                        xml.text("1");
                        xml.endTag("", "PageID");

                        xml.startTag("", "Type");
                        xml.text(keyType);
                        xml.endTag("", "Type");

                        xml.startTag("", "Location");
                        xml.text(keyLocation);
                        xml.endTag("", "Location");

                        xml.startTag("", "Destination");
                        xml.text(keyDest);
                        xml.endTag("", "Destination");

                    xml.endTag("", "PresetKey");

                }

            xml.endTag("", "PresetDefinition");

            // end
            xml.endTag("", "Message");
            xml.endDocument();
            return writer.toString();
        } catch (Throwable t) {
            // The helper never returns, so `throw` satisfies the compiler while the original
            // exception propagates.
            throw sneakyThrow(t);
        }

    }

    // rethrows the original throwable without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
