/*
 * Turns an array of recognized zzl elements into a TextResult of blocks and lines. buildTextBlocks
 * buckets elements by zzj and then by zzk, and has zzbx.zza turn each block's entries into
 * TextLine objects through a MatrixTransform. It then computes a rotated four-corner box around
 * each block and labels the block with the language that most of its lines report. Line texts are
 * joined with newlineJoiner into block text, and block texts are joined the same way into the
 * result text.
 */
package vision.text;

import android.graphics.Matrix;
import android.graphics.Point;
import android.util.SparseArray;

import com.google.android.gms.internal.mlkit_vision_text_common.zzab;
import com.google.android.gms.internal.mlkit_vision_text_common.zzbk;
import com.google.android.gms.internal.mlkit_vision_text_common.zzbn;
import com.google.android.gms.internal.mlkit_vision_text_common.zzbx;
import com.google.android.gms.internal.mlkit_vision_text_common.zzf;
import com.google.android.gms.internal.mlkit_vision_text_common.zzl;
import com.google.android.gms.internal.mlkit_vision_text_common.zzv;

import ocr.text.TextResult;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

abstract class TextBlockBuilder {
    static final zzv newlineJoiner = zzv.zza("\n");
    private static final Comparator confidenceComparator = EntryValueComparator.INSTANCE;

    /**
     * Constructs a {@link TextResult} from the given elements by grouping them into blocks and lines.
     *
     * @param elements  the recognized elements
     * @param transform matrix handed on to the created lines and blocks
     * @return A constructed {@link TextResult} Object
     */
    static TextResult buildTextBlocks(
            final zzl[] elements,
            final Matrix transform) {

        // Outer key zzj selects the block and inner key zzk the line; SparseArray keeps its keys
        // sorted, so blocks and lines come out in index order whatever order the elements arrive
        // in.
        SparseArray<SparseArray<zzl>> blocks = new SparseArray<>();

        // Iterate over the elements and arrange them into blocks and lines.
        for (int i = 0; i < elements.length; ++i) {
            zzl curTextElement = elements[i];

            SparseArray<zzl> lines = blocks.get(curTextElement.zzj);
            if (lines == null) {
                lines = new SparseArray<>();
                blocks.append(curTextElement.zzj, lines);
            }
            // When the key is already present, append replaces the value, so of two elements with
            // the same zzj and zzk only the later one is kept.
            lines.append(curTextElement.zzk, curTextElement);
        }

        final zzbk tmpTextBlockZzbk = new zzbk();
        for (int i = 0; i < blocks.size(); i++) {
            final SparseArray<zzl> lines = blocks.valueAt(i);

            final zzbk tmpTextLineZzbk = new zzbk();
            for (int j = 0; j < lines.size(); j++) {
                tmpTextLineZzbk.zza(lines.valueAt(j));
            }

            final zzbn elementList = tmpTextLineZzbk.zzb();
            final List<TextResult.TextLine> rVal = zzbx.zza(elementList,
                    new MatrixTransform(transform));

            // Compute the bounding box of all lines of the block in the rotated frame of its first line.
            zzf elementBounds = ((zzl) elementList.get(0)).zzb;

            // Every block received at least one element in the first loop, so the get(0) above has
            // an entry and this loop runs at least once.
            Iterator<zzl> elementsIterator = elementList.listIterator(0);

            // Start at the opposite extremes so the first corner seen sets all four bounds.
            int maxX = Integer.MIN_VALUE;
            int minX = Integer.MAX_VALUE;
            int maxY = Integer.MIN_VALUE;
            int minY = Integer.MAX_VALUE;

            while (elementsIterator.hasNext()) {
                zzf bounds = elementsIterator.next().zzb;

                int left = elementBounds.zza;
                int top = elementBounds.zzb;

                // Get all corners of the rects.
                int tx = -left;
                int ty = -top;

                double rad = Math.toRadians(elementBounds.zze);
                double sin = Math.sin(rad);
                double cos = Math.cos(rad);

                Point[] pc1 = {
                        new Point(bounds.zza, bounds.zzb),
                        new Point(bounds.zza + bounds.zzc, bounds.zzb),
                        new Point(bounds.zza + bounds.zzc, bounds.zzb + bounds.zzd),
                        new Point(bounds.zza, bounds.zzb + bounds.zzd)
                };
                // Shift the line's top-left corner so that the first line's top-left becomes the
                // origin, then rotate it by minus the first line's angle zze, read in degrees. The
                // other three corners are laid out axis-aligned from zzc and zzd in that frame.
                // Example with zze 0 and a first line at (100, 50) sized 200 by 20: that line
                // gives (0,0) to (200,20), and a second line at (100, 80) of the same size gives
                // (0,30) to (200,50).
                pc1[0].offset(tx, ty);
                int x = pc1[0].x;
                int y = pc1[0].y;
                pc1[0].x = (int) (x * cos + y * sin);
                pc1[0].y = (int) (-x * sin + y * cos);
                pc1[1].x = pc1[0].x + bounds.zzc;
                pc1[1].y = pc1[0].y;
                pc1[2].x = pc1[0].x + bounds.zzc;
                pc1[2].y = pc1[0].y + bounds.zzd;
                pc1[3].x = pc1[0].x;
                pc1[3].y = pc1[0].y + bounds.zzd;

                // Compute the min/max
                for (Point c : pc1) {
                    minX = Math.min(minX, c.x);
                    maxX = Math.max(maxX, c.x);
                    minY = Math.min(minY, c.y);
                    maxY = Math.max(maxY, c.y);
                }
            }

            // Rotate the bounding box corners back into image coordinates.
            int left = elementBounds.zza;
            int top = elementBounds.zzb;

            double rad = Math.toRadians(elementBounds.zze);
            double sin = Math.sin(rad);
            double cos = Math.cos(rad);

            Point[] pc = {
                    new Point(minX , minY),
                    new Point(maxX , minY),
                    new Point(maxX , maxY),
                    new Point(minX , maxY)
            };

            for (Point point : pc) {
                int x = point.x;
                int y = point.y;
                // Rotate by plus the angle and shift by (left, top), the inverse of the step
                // above; in the example the box (0,0) to (200,50) becomes (100,50) to (300,100) in
                // image coordinates.
                point.x = (int) (x * cos - y * sin);
                point.y = (int) (x * sin + y * cos);
                point.offset(left, top);
            }

            List<Point> corners = Arrays.asList(pc);

            // Create the text block
            TextResult.TextBlock block =
                    new TextResult.TextBlock(
                            newlineJoiner.zzb(zzbx.zza(rVal,
                                    TextResult.TextLine::getLineText)),
                            RectUtils.boundingRect(corners),
                            corners,
                            mostCommonLanguage(rVal),
                            transform,
                            rVal);
            tmpTextBlockZzbk.zza(block);
        }

        final zzbn rVal = tmpTextBlockZzbk.zzb();
        // With an empty element array no blocks are built, and the result holds an empty block
        // list.
        return new TextResult(newlineJoiner.zzb(zzbx.zza(rVal,
                block -> ((TextResult.TextBlock) block).getBlockText())), rVal);

    }

    /**
     * Counts lines per language, then Collections.max picks the entry that confidenceComparator
     * ranks highest; when two entries rank equal, the first one in the HashMap's unspecified
     * iteration order wins.
     */
    private static String mostCommonLanguage(List<TextResult.TextLine> rVal) {
        HashMap<String, Integer> counts = new HashMap<>();
        for (TextResult.TextLine line : rVal) {
            String lang = line.getLanguage();
            int curCount = 0;
            if (counts.containsKey(lang)) {
                curCount = counts.get(lang);
            }
            curCount += 1;
            counts.put(lang, curCount);
        }
        Set<Map.Entry<String, Integer>> entries = counts.entrySet();
        // With no lines there is no vote, so the undetermined code und is returned.
        if (entries.isEmpty()) {
            return "und";
        }
        String mostCommonLang =
                ((Map.Entry<String, Integer>) Collections.max(entries, confidenceComparator)).getKey();
        // When zzab.zzb accepts the winning key, und is returned in its place, as in the empty
        // case.
        if (zzab.zzb(mostCommonLang)) {
            mostCommonLang = "und";
        }
        return mostCommonLang;
    }

}
