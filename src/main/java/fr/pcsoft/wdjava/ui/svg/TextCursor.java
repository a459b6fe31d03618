/*
 * Draws SVG text runs at a moving pen using the current context's paints. drawText paints with
 * fill, stroke or both, then advances x by the fill-measured width, so successive runs sit end to
 * end.
 */
package fr.pcsoft.wdjava.ui.svg;

class TextCursor
implements TextRenderer
{
  final SvgRenderer renderer;
  private float x;
  private float y;

  public TextCursor(final SvgRenderer r, final float x, final float y)
  {
    renderer = r;
    this.x = x;
    this.y = y;
  }

  public final float getX()
  {
    return x;
  }

  public final float getY()
  {
    return y;
  }

  public final void moveTo(final float x, final float y) {
    this.x = x;
    this.y = y;
  }

  @Override
  public void drawText(final String s)
  {
    if (renderer.context.textStyle.visible) {
      if (renderer.context.fillEnabled) {
        renderer.canvas.drawText(s, x, y, renderer.context.fillPaint);
      }
      if (renderer.context.strokeEnabled) {
        renderer.canvas.drawText(s, x, y, renderer.context.strokePaint);
      }
    }
    // The pen advances even when the text is hidden, so invisible spans still take up room.
    x += renderer.context.fillPaint.measureText(s);
  }
}
