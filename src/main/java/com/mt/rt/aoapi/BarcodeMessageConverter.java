/*
 * Converts a JSON object listing barcodes into an XML request document and returns it as a string.
 * One `Message` element holds a request header and an `ItemTransaction` marked `Update`, with one
 * `Barcode` element per array entry. Any error is rethrown unchanged from `convert`.
 */
package com.mt.rt.aoapi;

import android.util.Xml;

import java.io.StringWriter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlSerializer;

public class BarcodeMessageConverter implements JsonMessageConverter {

    /**
     * Shared instance; the class keeps no state between calls.
     */
    public final static BarcodeMessageConverter INSTANCE = new BarcodeMessageConverter();

    @Override
    public String convert(JSONObject msg) {
        ApiLog.log("Barcode", "json_2_comone");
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


            xml.startTag("", "ItemTransaction");
            xml.attribute("", "ActionCode", "Update");

            // The `barcodes` array is required; if it is missing, org.json throws, and that
            // exception passes through the catch below.
            JSONArray barcodeArray = msg.getJSONArray("barcodes");

            for (int idx=0; idx<barcodeArray.length(); idx++) {
                JSONObject obj = barcodeArray.getJSONObject(idx);

                xml.startTag("", "Barcode");
                // `type` is required and becomes the `Symbology` attribute, so a missing key
                // aborts the whole document.
                xml.attribute("", "Symbology", obj.getString("type"));

                xml.startTag("", "ID");
                xml.text(obj.getString("id"));
                xml.endTag("", "ID");

                String desc = obj.optString("description");
                if (desc != null) {
                    xml.startTag("", "Description");
                    xml.text(desc);
                    xml.endTag("", "Description");
                }

                xml.startTag("", "Definition");
                xml.text(obj.getString("definition"));
                xml.endTag("", "Definition");

                xml.endTag("", "Barcode");
            }

            xml.endTag("", "ItemTransaction");

            // end
            xml.endTag("", "Message");
            xml.endDocument();
            return writer.toString();
        } catch (Throwable t) {
            // The helper never returns, but writing `throw` here lets the compiler accept that the
            // method returns no value on this path.
            throw sneakyThrow(t);
        }

    }

    // rethrows the original throwable without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because `T` is erased, this cast is never checked at runtime, so a checked exception
        // escapes without being declared by `convert`.
        throw (T) thrown;
    }
}
