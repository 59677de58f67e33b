package app.push.review;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.contract.ActivityResultContract;
import kotlin.jvm.internal.Intrinsics;

public final class CreateDocumentContract extends ActivityResultContract<String, Uri> {
    private final String mimeType;

    public CreateDocumentContract(String type) {
        super();
        Intrinsics.checkNotNullParameter(type, "type");
        this.mimeType = type;
    }

    @Override
    public Intent createIntent(Context context, String input) {
        Intrinsics.checkNotNullParameter(context, "context");
        // input only sets the suggested file title; the MIME type is fixed per instance.
        Intent intent = (new Intent("android.intent.action.CREATE_DOCUMENT")).addCategory("android.intent.category.OPENABLE").setType(this.mimeType).putExtra("android.intent.extra.TITLE", input);
        Intrinsics.checkNotNullExpressionValue(intent, "putExtra(...)");
        return intent;
    }

    @Override
    public Uri parseResult(int resultCode, Intent intent) {
        // -1 is Activity.RESULT_OK; a cancellation or a missing intent yields null.
        return intent != null && resultCode == -1 ? intent.getData() : null;
    }
}
