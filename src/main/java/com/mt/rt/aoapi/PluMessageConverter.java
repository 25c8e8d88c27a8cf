/*
 * Turns a JSON message whose data array lists items into an XML document: a Message with a request
 * header and one ItemTransaction holding an Item for each entry. For each item it writes PLU,
 * name, the priceA price, an optional tare, department, group, categories, label formats, barcode
 * and date offsets. After the Item it writes a Description holding the joined et1..et8 extra
 * texts. Missing required fields raise an exception that names the failing item index. These
 * fields are plu, the first description, and priceA with its type, uom and value. All throwables
 * leave convert unchecked through sneakyThrow, and writeDateOffset is shared by the three date
 * kinds.
 */
package com.mt.rt.aoapi;

import android.util.Xml;

import java.io.StringWriter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlSerializer;

public class PluMessageConverter implements JsonMessageConverter{

    /**
     * The converter has no fields, so this one shared instance serves every message.
     */
    public final static PluMessageConverter INSTANCE = new PluMessageConverter();

    @Override
    public String convert(JSONObject msg) {
        ApiLog.log("PLUET", "json_2_comone");

        try {
            // create xml
            XmlSerializer xml = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            xml.setOutput(writer);
            // startDocument must come before any tag, and the true flag marks the declaration as
            // standalone.
            xml.startDocument("UTF-8", true);
            xml.startTag("", "Message");
            // file header
            xml.startTag("", "ARTSCommonHeader");
            xml.attribute("", "MessageType", "Request");
            xml.endTag("", "ARTSCommonHeader");

            xml.startTag("", "ItemTransaction");
            xml.attribute("", "ActionCode", "Update");

            // A missing or non-array data ends the whole conversion, while an empty array yields
            // an ItemTransaction with no Item elements.
            JSONArray items = msg.getJSONArray("data");
            for (int ii=0; ii<items.length(); ii++) {
                JSONObject item = items.getJSONObject(ii);

                String plu = null;
                try {
                    plu = item.getString("plu");
                } catch (JSONException ex) {
                    // Wraps the JSON error with the item's position, so a missing plu in the third
                    // entry ends its message with ", index = 2".
                    throw new Exception(ex.getMessage()+", index = "+ii, ex);
                }
                // Department falls back to "0" when absent, and the same value is reused in the
                // extra-text Description written after the Item.
                String department = item.optString("department", "0");

                xml.startTag("", "Item");

                xml.startTag("", "PLU");
                xml.text(plu);
                xml.endTag("", "PLU");

                // item names
                xml.startTag("", "Descriptions");
                xml.attribute("", "Action", "Create");
                xml.startTag("", "Description");
                    xml.attribute("", "Type", "ItemName");
                    try {
                        // Only the first entry of descriptions becomes the item name and later
                        // entries are ignored; a missing or empty array fails with the item index.
                        xml.text(item.getJSONArray("descriptions").getString(0));
                    } catch (JSONException ex) {
                        throw new Exception(ex.getMessage()+", index = "+ii, ex);
                    }
                xml.endTag("", "Description");
                xml.startTag("", "Description");
                    xml.attribute("", "Type", "ExtraText");
                    // This ExtraText description carries no text, only the plu as its ID; the text
                    // it refers to is written after the Item closes.
                    xml.attribute("", "ID", plu);
                xml.endTag("", "Description");
                xml.endTag("", "Descriptions");

                // price
                try {
                    // priceA is required: a missing object, type, uom or value all abort through
                    // the index-tagged exception, while Index is always 0 and both flags default
                    // to false.
                    JSONObject priceA = item.getJSONObject("priceA");
                    xml.startTag("", "ItemPrices");
                    xml.attribute("", "Action", "Update");
                    xml.startTag("", "ItemPrice");
                        xml.attribute("", "ValueTypeCode", priceA.getString("type"))
                           .attribute("", "Index", "0")
                           .attribute("", "UnitOfMeasureCode", priceA.getString("uom"))
                           .attribute("", "PriceOverrideFlag", String.valueOf(priceA.optBoolean("override", false)))
                           .attribute("", "DiscountFlag", String.valueOf(priceA.optBoolean("discount", false))) ;
                           // value may be a JSON number or string, and toString writes it as
                           // given, so 2.5 becomes "2.5".
                           xml.text(priceA.get("value").toString());
                           xml.endTag("", "ItemPrice");
                           xml.endTag("", "ItemPrices");
                } catch (JSONException e) {
                    throw new Exception(e.getMessage()+", index = "+ii, e);
                }

                // tares
                JSONObject tare = item.optJSONObject("tare");
                // Tare as a whole is optional, but once the object is present its uom and value
                // are required, and their errors carry no item index.
                if (tare != null) {
                    xml.startTag("", "Tares");
                    xml.attribute("", "Action", "Create");
                        xml.startTag("", "TareWeight");
                        xml.attribute("", "UnitOfMeasureCode", tare.getString("uom"));
                        xml.text(tare.get("value").toString());
                    xml.endTag("", "TareWeight");
                    xml.endTag("", "Tares");
                }

                // others
                xml.startTag("", "DepartmentID");
                xml.text(department);
                xml.endTag("", "DepartmentID");

                String group = item.optString("group");
                if (group != null) {
                    xml.startTag("", "ItemGroupID");
                    xml.text(group);
                    xml.endTag("", "ItemGroupID");
                }

                JSONArray categories = item.optJSONArray("categories");
                if (categories != null) {
                    xml.startTag("", "CategoryIDs");
                    xml.attribute("", "Action", "Create");
                    for (int ic=0; ic<categories.length(); ic++) {
                        xml.startTag("", "CategoryID");
                        xml.text(categories.getString(ic));
                        xml.endTag("", "CategoryID");
                    }

                    xml.endTag("", "CategoryIDs");
                }

                JSONArray labels = item.optJSONArray("labels");
                if (labels != null) {
                    xml.startTag("", "LabelFormats");
                    xml.attribute("", "Action", "Create");

                    // Each label format gets its position as Index, so labels ["A","B"] produce
                    // Index 0 and Index 1.
                    for (int ic=0; ic<labels.length(); ic++) {
                        xml.startTag("", "LabelFormatID");
                        xml.attribute("", "Index", String.valueOf(ic));
                        xml.text(String.valueOf(labels.getString(ic)));
                        xml.endTag("", "LabelFormatID");
                    }
                    xml.endTag("", "LabelFormats");
                }

                // The null fallback means a missing barcode leaves the Barcodes block out
                // entirely.
                String barcodeId = item.optString("barcode", null);
                if (barcodeId != null) {
                    xml.startTag("", "Barcodes");
                    xml.attribute("", "Action", "Create");

                    xml.startTag("", "BarcodeID");
                    xml.text(barcodeId);
                    xml.endTag("", "BarcodeID");

                    xml.endTag("", "Barcodes");
                }

                // date and time
                JSONObject packed = item.optJSONObject("packed");
                JSONObject sellBy = item.optJSONObject("sellBy");
                JSONObject bestBefore = item.optJSONObject("bestBefore");

                // Dates is written only when at least one of the three objects is present, and the
                // order inside is fixed as packed, sell-by, best-before.
                if (packed != null || sellBy != null || bestBefore != null) {
                    xml.startTag("", "Dates");
                    xml.attribute("", "Action", "Create");

                    if (packed != null) {
                        writeDateOffset(xml, packed, "PackedDate");
                    }

                    if (sellBy != null) {
                        writeDateOffset(xml, sellBy, "SellBy");
                    }

                    if (bestBefore != null) {
                        writeDateOffset(xml,bestBefore, "BestBefore");
                    }

                    xml.endTag("", "Dates");
                }

                // end item
                xml.endTag("", "Item");

                // xml extra text: optString gives "" for a missing field, so the ExtraText that the
                // item's Descriptions name by its plu is always sent, an empty line for each missing etN.
                String text = "";
                boolean first = true;

                // Joins et1..et8 with seven '|' separators, so et1="A" and et3="C" give
                // "A||C|||||".
                for (int ii2=1; ii2<=8; ii2++) {
                    String et = item.optString("et"+ii2);
                    if (et != null) {
                        first = false;
                        text += et;
                    }
                    if (ii2 < 8) {
                        text += "|";
                    }
                }

                if (!first) {
                    xml.startTag("", "Description");

                    xml.startTag("", "ID");
                    xml.text(plu);
                    xml.endTag("", "ID");

                    xml.startTag("", "DepartmentID");
                    xml.text(department);
                    xml.endTag("", "DepartmentID");

                    xml.startTag("", "Type");
                    xml.text("ExtraText");
                    xml.endTag("", "Type");

                    xml.startTag("", "Text");
                    xml.text(text);
                    xml.endTag("", "Text");

                    xml.endTag("", "Description");
                }
            }

            xml.endTag("", "ItemTransaction");

            // end
            xml.endTag("", "Message");
            // endDocument closes any still-open tags and flushes, after which the writer holds the
            // complete document.
            xml.endDocument();
            return writer.toString();
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Writes one DateOffset element of the given type. unit, printable and value are all required,
     * and printable must be a boolean or the string "true" or "false". Any missing key or
     * serializer error is rethrown unchanged to convert, which passes it on again without an item
     * index.
     */
    private static void writeDateOffset(XmlSerializer xml, JSONObject dateInfo, String dateType) {
        try {
            xml.startTag("", "DateOffset");
            xml.attribute("", "Type", dateType)
                .attribute("", "UnitOfOffset", dateInfo.getString("unit"))
                .attribute("", "IsPrintEnabled", String.valueOf(dateInfo.getBoolean("printable")));
            xml.text(dateInfo.getString("value"));
            xml.endTag("", "DateOffset");
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // rethrows the original throwable without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
