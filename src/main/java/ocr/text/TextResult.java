package ocr.text;

import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;

import com.google.android.gms.internal.mlkit_vision_text_common.zzbx;
import com.google.android.gms.internal.mlkit_vision_text_common.zzsa;
import com.google.android.gms.internal.mlkit_vision_text_common.zzsc;
import com.google.android.gms.internal.mlkit_vision_text_common.zzse;
import com.google.android.gms.internal.mlkit_vision_text_common.zzsg;
import com.google.android.gms.internal.mlkit_vision_text_common.zzsk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * TextResult holds a list of TextBlock, which is a piece of text block. It consists of a list of
 * TextLine, which is a straight line of text. Each TextLine includes a list of TextElement, which
 * is a word. Each TextElement contains a list of TextSymbol, which is a visual character.
 */
public class TextResult {

  private final String text;
  private final List textBlocks = new ArrayList<>();

  /**
   * Builds the block tree from the recognizer output. The same matrix, which may be null, is
   * passed to every level, so blocks, lines, elements and symbols share one coordinate mapping.
   */
  public TextResult(zzsg text, Matrix matrix) {
    this.text = text.zza();
    textBlocks.addAll(zzbx.zza(text.zzb(), new BlockTransformer(matrix)));
  }

  public String getText() {
    return text;
  }

  public List getTextBlocks() {
    // This is a read-only view over the internal list. Later additions to textBlocks would show
    // through it.
    return Collections.unmodifiableList(textBlocks);
  }

  /**
   * A {@link TextComponent} is a text object. It is a block or line of texts/words or symbols or
   * characters, etc, is a rectangular region of text.
   */
  abstract static class TextComponent {
    private final String text;
    private final Rect boundingBox;
    private final Point[] cornerPoints;
    private final String language;

    // Matrix is used to transform bounding box and corner points.
    TextComponent(
        String text, Rect boundingBox, List cornerPoints, String language, Matrix matrix) {
      this.text = text;

      // The box is copied before the matrix step, so the caller's Rect is never changed here. A
      // null matrix keeps the box as reported.
      Rect newBoundingBox = new Rect(boundingBox);
      if (matrix != null) {
        qh.b_2.e(newBoundingBox, matrix);
      }
      this.boundingBox = newBoundingBox;

      // Each point is copied before the matrix step, so Points in the source list stay unchanged.
      // An empty list gives an empty array.
      Point[] newCornerPoints = new Point[cornerPoints.size()];
      for (int pIndex = 0; pIndex < cornerPoints.size(); pIndex++) {
        newCornerPoints[pIndex] = new Point((Point) cornerPoints.get(pIndex));
      }
      if (matrix != null) {
        qh.b_2.b(newCornerPoints, matrix);
      }
      this.cornerPoints = newCornerPoints;

      this.language = language;
    }

    /** Returns the bounding box of the detected text region. */
    public Rect getBoundingBox() {
      return boundingBox;
    }

    /** Returns the corner points of the detected text region. */
    public Point[] getCornerPoints() {
      return cornerPoints;
    }

    /** Returns the text language. */
    public String getLanguage() {
      return language;
    }

    protected final String getText() {
      // A null text reads as an empty string, so callers of the text getters never see null.
      return text == null ? "" : this.text;
    }
  }

  /** A text block. It contains a list of {@link TextLine} objects. */
  public static class TextBlock extends TextComponent {

    private final List lines;

    TextBlock(zzsa textBlock, Matrix matrix) {
      super(
          textBlock.zzc(),
          textBlock.zza(),
          textBlock.zzd(),
          textBlock.zzb(),
          matrix
      );
      // Each entry of textBlock.zze() is handed to LineTransformer, which builds a TextLine with
      // this block's matrix.
      this.lines = zzbx.zza(
          textBlock.zze(), new LineTransformer(matrix));
    }

    /** Returns all text lines included in this text block. */
    public synchronized List getLines() {
      return lines;
    }

    public String getBlockText(){
      return  super.getText();
    }

    /**
     * The lines list is stored as given, without copying. The caller keeps ownership of it.
     */
    public TextBlock(
        String text, Rect boundingBox, List cornerPoints, String language, Matrix matrix,
        List lines) {
      super(text, boundingBox, cornerPoints, language, matrix);
      this.lines = lines;
    }
  }

  /** Represents a straight line of text. It contains a list of {@link TextElement} objects. */
  public static class TextLine extends TextComponent {
    private final List elements;
    private final float confidence;
    private final float angle;

    /**
     * Confidence and angle are arguments here, not read from line. LineTransformer passes them
     * from the same line object.
     */
    TextLine(zzse line, Matrix matrix, float confidence, float angle) {
      super(
          line.zze(),
          line.zzc(),
          line.zzf(),
          line.zzd(),
          matrix
      );
      this.elements = zzbx.zza(
          line.zzg(), new ElementTransformer(matrix));
      this.confidence = confidence;
      this.angle = angle;
    }

    /** Returns the rotation angle of the text in this line. */
    public float getAngle() {
      return angle;
    }

    public float getConfidence() {
      return confidence;
    }

    /** Returns all elements included in this text line. */
    public synchronized List getElements() {
      return elements;
    }
    public String getLineText(){
      return  super.getText();
    }

    /**
     * The elements list is stored as given, and the matrix is applied only to this line's own box
     * and points.
     */
    public TextLine(
        String text, Rect boundingBox, List cornerPoints, String language, Matrix matrix,
        List elements, float confidence, float angle) {
      super(text, boundingBox, cornerPoints, language, matrix);
      this.elements = elements;
      this.confidence = confidence;
      this.angle = angle;
    }
  }

  /**
   * Represents a word, which contains a list of {@link TextSymbol} objects. It is also called a
   * token.
   */
  public static class TextElement extends TextComponent {
    // These fields represent word-level information.
    private final float confidence;
    private final float angle;

    private final List symbols;

    TextElement(zzsc element, Matrix matrix) {
      super(
          element.zze(),
          element.zzc(),
          element.zzf(),
          element.zzd(),
          matrix
      );

      this.confidence = element.zzb();
      this.angle = element.zza();

      // A null symbol list becomes empty, so symbols is never null when built from a zzsc.
      List symbols = element.zzg();
      if (symbols == null) {
        symbols = new ArrayList();
      }
      this.symbols = zzbx.zza(symbols, new SymbolTransformer(matrix));
    }

    /** Returns the rotation angle of the detected text element. */
    public float getAngle() {
      return angle;
    }

    public float getConfidence() {
      return confidence;
    }

    /** Returns all symbols in this word element. */
    public synchronized List getSymbols() {
      return symbols;
    }

    public String getElementText(){
      return super.getText();
    }

    /**
     * The symbols list is stored as given and may be null on this path.
     */
    public TextElement(
        String text, Rect boundingBox, List cornerPoints, String language, Matrix matrix,
        float confidence, float angle, List symbols) {
      super(text, boundingBox, cornerPoints, language, matrix);
      this.confidence = confidence;
      this.angle = angle;
      this.symbols = symbols;
    }
  }

  /** Symbol is the atomic element for recognition, and represents a visual-character. */
  public static class TextSymbol extends TextComponent {
    // These fields represent character-level information.

    private final float confidence;
    private final float angle;

    TextSymbol(zzsk symbol, Matrix matrix) {
      super(
          symbol.zzd(),
          symbol.zzc(),
          symbol.zze(),
          "",
          matrix
      );
      this.confidence = symbol.zzb();
      this.angle = symbol.zza();
    }

    /** Returns the rotation angle of the detected symbol. */
    public float getAngle() {
      return angle;
    }

    public float getConfidence() {
      return confidence;
    }

    /** Get the recognized text. */
    public String getSymbolText() {
      return super.getText();
    }
  }

  /**
   * addAll copies the entries into this object's own list, so later changes to list do not affect
   * textBlocks.
   */
  public TextResult(String text, List list) {
    textBlocks.addAll(list);
    this.text = text;
  }
}
