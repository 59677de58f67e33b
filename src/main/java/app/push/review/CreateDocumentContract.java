package app.push.review;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import au.o_2;

public final class CreateDocumentContract extends h.a_2 {
    private final String mimeType;

    public CreateDocumentContract(String type) {
        super();
        o_2.g(type, "type");
        this.mimeType = type;
    }

    @Override
    public Intent a(Context context, Object input) {
        // Input must be a String, otherwise the cast throws ClassCastException.
        return createIntent(context, (String) input);
    }

    public Intent createIntent(Context context, String input) {
        o_2.g(context, "context");
        // input only sets the suggested file title; the MIME type is fixed per instance.
        Intent intent = (new Intent("android.intent.action.CREATE_DOCUMENT")).addCategory("android.intent.category.OPENABLE").setType(this.mimeType).putExtra("android.intent.extra.TITLE", input);
        o_2.f(intent, "putExtra(...)");
        return intent;
    }

    @Override
    public Uri c(int resultCode, Intent intent) {
        // -1 is Activity.RESULT_OK; a cancellation or a missing intent yields null.
        return intent != null && resultCode == -1 ? intent.getData() : null;
    }
}
