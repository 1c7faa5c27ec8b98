/*
 * Builds one vCard contact with a name, company and one phone number, renders it with
 * VCardComposer, and writes the text to a file through a writer whose path and charset come from
 * StringDecoder.
 */
import a_vcard.android.syncml.pim.vcard.ContactStruct;
import a_vcard.android.syncml.pim.vcard.VCardComposer;

import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

import decoder.StringDecoder;

public class WriteExample {
    public static void main(String args[]) throws Exception{
        OutputStreamWriter writer = new OutputStreamWriter(
                new FileOutputStream(StringDecoder.decode(3552)), StringDecoder.decode(3553));
        VCardComposer composer = new VCardComposer();
        ContactStruct contact = new ContactStruct();
        // 姓名
        contact.name = StringDecoder.decode(3554);
        // 公司
        contact.company = StringDecoder.decode(3555);
        // PHONE 设置电话号码
        contact.addPhone(2, StringDecoder.decode(3556) , null, true);
        String vcard = composer.createVCard(contact, 2);
        writer.write(vcard);
        writer.write(StringDecoder.decode(3557));
        // Closing flushes the writer's buffer; without it the vCard text may never reach the file.
        writer.close();
    }    
}
