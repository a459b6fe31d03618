/*
 * Parses SVG data from resources, files, byte arrays or streams into an SvgImage tree, then turns
 * the tree into a Bitmap or a PictureDrawable through SvgRenderer. Each one-shot helper parses,
 * renders and then calls reset in a finally block, so the tree is released even if rendering
 * throws. Handled open and parse failures are logged and give null. A path is first looked up as a
 * resource id and otherwise treated as a file. While the tree is built, attach binds each element
 * to this document and its parent group, and the RootStyle placed directly under the document
 * becomes rootGroup, which feeds getBounds, computeBounds and findById.
 */
package fr.pcsoft.wdjava.ui.svg;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Picture;
import android.graphics.RectF;

import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.debug.Debug;
import fr.pcsoft.wdjava.core.ressources.ResourceLoader;
import fr.pcsoft.wdjava.file.FileUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class SvgImage
implements SvgNode{
	private static final String[] errorMessages = {
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars(""))
	};

	public static final int	DEFAULT_FLAG = 1;

	/**
	 * Set by attach and null before parsing and after reset; with no root, getBounds gives an
	 * empty rectangle and computeBounds gives null.
	 */
	private RootStyle rootGroup = null;

	private String id        = null;
	private String title     = null;
	private String version   = null;

	/**
	 * Package-private, so only code in this package can create an image.
	 */
	SvgImage(){
	}
	/**
	 * Returns null when the resource is missing or fails to parse; the tree is reset after
	 * rendering and cannot be drawn again.
	 */
	public final static Bitmap loadBitmapFromResource(final int resid,final int width,final int height){
		Bitmap b = null;
		final SvgImage svg = loadFromResource(resid);
		if(svg != null){
			try {
				b = renderBitmap(svg, width, height);
			} finally {
				svg.reset();
			}
		}
		return b;
	}
	/**
	 * Same parse, render and reset sequence as loadBitmapFromResource, starting from the caller's
	 * stream.
	 */
	public final static Bitmap loadBitmapFromStream(final InputStream stream,final int width,final int height){
		Bitmap	b = null;
		final SvgImage svg = parseStream(stream, 0);
		if(svg != null){
			try {
				b = renderBitmap(svg, width, height);
			} finally {
				svg.reset();
			}
		}
		return b;
	}
	public final static Bitmap loadBitmapFromPath(final String path,final int width,final int height){
		Bitmap b = null;
		final SvgImage svg = loadFromPath(path);
		if(svg != null){
			try {
				b = renderBitmap(svg, width, height);
			} finally {
				svg.reset();
			}
		}
		return b;
	}
	/**
	 * data must not be null, because the ByteArrayInputStream constructor reads its length.
	 */
	public static final Bitmap loadBitmapFromBytes(final byte[] data,final int width,final int height){
		Bitmap b = null;
		final SvgImage svg = parseStream(new ByteArrayInputStream(data), 0);
		if(svg != null){
			try {
				b = renderBitmap(svg, width, height);
			} finally {
				svg.reset();
			}
		}
		return b;
	}
	/**
	 * A null image gives a null bitmap instead of reaching SvgRenderer.
	 */
	public static final Bitmap renderBitmap(final SvgImage svg,final int width,final int height){
		return svg != null ? SvgRenderer.toBitmap(svg, width, height) : null;
	}

	public final static SvgImage loadFromResource(final int resid) {
		SvgImage image = null;
		try {
			// openRawResource throws Resources.NotFoundException for an unknown id, which is
			// logged and turned into null.
			image = parseStream(WDAppManager.getResources().openRawResource(resid), 0);
		} catch (final Resources.NotFoundException e) {
			Debug.logError(errorMessages[4], e);
		}
		return image;
	}
	public static final SvgImage loadFromFile(final File f){
		SvgImage svg;
		try {
			// FileInputStream throws FileNotFoundException for a missing or unreadable file, which
			// is logged and gives null.
			svg = parseStream(new BufferedInputStream(new FileInputStream(f)),0);
		} catch (final FileNotFoundException e) {
			svg = null;
			Debug.logError(errorMessages[6], e);
		}
		return svg;
	}

	public final static SvgImage parseStream(final InputStream stream,int flag) {
		final SvgParser svgParser = new SvgParser();
		SvgImage svg;
		try {
			svg = svgParser.parse(stream, flag);
		} catch (final SvgException e) {
			Debug.logError(errorMessages[5], e);
			svg = null;
		} finally {
			// Runs after success and after failure. Only SvgException is caught, so any other
			// exception still reaches the caller once the parser is reset.
			svgParser.reset();
		}
		return svg;
	}
	public final static SvgPictureDrawable createDrawable(final SvgImage svg){
		// Passing 0 for both sizes leaves the picture size to SvgRenderer.toPicture.
		return createPictureDrawable(svg, 0, 0);
	}
	/**
	 * Returns null for a null image or when toPicture returns null. The image is not reset here,
	 * so the caller still owns it.
	 */
	public final static SvgPictureDrawable createPictureDrawable(final SvgImage svg,int width,int height){
		if(svg != null){
			final Picture pic = SvgRenderer.toPicture(svg, width, height);
			if(pic != null){
				return new SvgPictureDrawable(pic);
			}
		}
		return null;
	}
	public final static SvgPictureDrawable createDrawableFromStream(final InputStream	stream){
		final SvgImage svg = parseStream(stream, 0);
		SvgPictureDrawable drawable = null;
		if(svg != null){
			try{
				drawable = createDrawable(svg);
			}finally{
				svg.reset();
			}
		}
		return drawable;
	}
	public final static SvgPictureDrawable createDrawableFromBytes(final byte[] data){
		final SvgImage svg = parseStream(new ByteArrayInputStream(data), 0);
		SvgPictureDrawable drawable = null;
		if(svg != null){
			try{
				drawable = createDrawable(svg);
			}finally{
				svg.reset();
			}
		}
		return drawable;
	}
	public final static SvgPictureDrawable createDrawableFromResource(final int resid){
		final SvgImage svg = loadFromResource(resid);
		SvgPictureDrawable drawable = null;
		if(svg != null){
			try{
				drawable = createDrawable(svg);
			}finally{
				svg.reset();
			}
		}
		return drawable;
	}
	public final static SvgPictureDrawable createDrawableFromPath(final String path){
		SvgPictureDrawable drawable;
		// A positive id means the path names a packaged resource; zero or a negative id falls back
		// to a file path.
		final int resId = ResourceLoader.lookupId(path);
		if(resId > 0){
			drawable = createDrawableFromResource(resId);
		}else {
			final SvgImage svg = loadFromFile(FileUtils.getFile(path));
			if(svg != null){
				try{
					drawable = createDrawable(svg);
				}finally{
					svg.reset();
				}
			}else{
				drawable = null;
			}
		}
		return drawable;
	}

	/**
	 * Same resource-first lookup as createDrawableFromPath, but it returns the parsed tree, which
	 * the caller must reset when done.
	 */
	public final static SvgImage loadFromPath(final String path){
		SvgImage svg = null;
		final int resid = ResourceLoader.lookupId(path);
		if(resid > 0){
			svg = loadFromResource(resid);
		}else {
			svg = loadFromFile(FileUtils.getFile(path));
		}
		return svg;
	}

	// Decodes an obfuscated string literal.
	private static String xorDecode(final char[] ai)
	  {
	    final int j = ai.length;
	    for(int i = 0;j > i;i++){
	      final int key;
	      switch(i % 5){
	      case 0:
	        key = 59;
	        break;
	      case 1:
	        key = 68;
	        break;
	      case 2:
	        key = 67;
	        break;
	      case 3:
	        key = 47;
	        break;
	      default:
	        key = 59;
	        break;
	      }
	      ai[i] = (char)(key ^ ai[i]);
	    }
        return new String(ai).intern();
	  }

	private static char[] toXorChars(final String s){
		final char[] ai = s.toCharArray();
		if(ai.length == 1){
		  ai[0] = (char)(ai[0] ^ 0x3b);
		}
		return ai;
	}

	/**
	 * Uses the root viewBox first. Without one it uses computeBounds, and a 512 by 512 box when
	 * that gives null. A document with no root gives a zero-sized rectangle.
	 */
	public final RectF getBounds(final float defaultSize){
		RectF box;
		if(rootGroup != null){
			final RectF viewbox = rootGroup.getViewBox();
			if(viewbox == null){
				box = computeBounds(defaultSize);
				if(box == null){
					box = new RectF(0,0,512,512);
				}
			}else{
				// The object returned by getViewBox is handed back directly, not copied.
				box = viewbox;
			}
		}else{
			box = new RectF(0,0,0,0);
		}
		return box;
	}
	public final SvgRenderer createRenderer(final int width,final int height){
		return new SvgRenderer(this, width, height);
	}
	@Override
	public SvgNode getParent() {
		return null;
	}
	@Override
	public void setParent(final SvgGroup parent) throws SvgException {
		// The image is always the top of the tree, so giving it a parent is an error.
		throw new SvgException(errorMessages[0]);
	}
	/**
	 * Called while the tree is built, and the child is bound to this document before any check,
	 * even when attach then throws. Directly under the document only a RootStyle is accepted: a
	 * debug assertion checks that no root was set before, and the new one is stored either way.
	 * Under an SvgGroup the child is added and then given its parent, and any other parent type is
	 * rejected.
	 */
	final void attach(final SvgNode parent, final SvgElement child) throws SvgException{
		child.document = this;
		if(parent == this){
			if(child instanceof RootStyle){
				Debug.assertTrue(rootGroup == null, errorMessages[1]);
				rootGroup = (RootStyle) child;
			}else{
				throw new SvgException(errorMessages[3]);
			}
		}else if(parent instanceof SvgGroup){
			final SvgGroup group = (SvgGroup) parent;
			group.addChild(child);
			child.setParent(group);
		}else{
			throw new SvgException(errorMessages[2]);
		}
	}
	/**
	 * Width and height resolve against defaultSize, except percentages, which are taken of the
	 * viewBox size when there is one; for example, width 50% with a viewBox 300 wide gives 150. A
	 * missing height keeps the viewBox aspect ratio: width 200 with a 100 by 50 viewBox gives 200
	 * by 100. Without a viewBox the height equals the width. With no width the viewBox itself is
	 * returned, or null when there is none.
	 */
	public final RectF computeBounds(final float defaultSize){
		RectF box = null;
		if(rootGroup != null){

			final SvgLength w = rootGroup.width;
			final SvgLength h = rootGroup.height;

			final RectF viewbox = rootGroup.getViewBox();

			float xsize,ysize;
			if(w != null){
				if(w.getUnit() == SvgUnit.percent && viewbox != null){
					xsize = w.getValue() * viewbox.width() / 100;
				}else{
					xsize = w.resolve(defaultSize);
				}
				if(h != null){
					if(h.getUnit() == SvgUnit.percent && viewbox != null){
						ysize = h.getValue() * viewbox.height() / 100;
					}else{
						ysize = h.resolve(defaultSize);
					}
				}else{
					if(viewbox != null){
						// This is float division, so a zero-width viewBox gives infinity or NaN
						// rather than throwing.
						ysize = (viewbox.height() * xsize) / viewbox.width();
					}else{
						ysize = xsize;
					}
				}
				box = new RectF(0,0,xsize,ysize);
			}else if(viewbox != null){
				box = viewbox;
			}
		}
		return box;
	}

	@Override
	public SvgImage getDocument() {
		return this;
	}
	@Override
	public void reset() {
		if(rootGroup != null){
			rootGroup.release();
			rootGroup = null;
		}
		id = null;
		title = null;
		version = null;
	}

	public final void setTitle(String title) {
        this.title = title;
	}
	public final String getTitle() {
		return title != null ? title : "";
	}
	final void setTextSpan(final String textSpan) {
		// le document ne garde pas ce texte : rien ne le lit
	}
	public final void setVersion(final String version) {
		this.version = version;
	}
	/**
	 * Unlike getTitle and getId, this can return null.
	 */
	public final String getVersion() {
		return version;
	}
	public final void setId(String id) {
		this.id = id;
	}
	public final String getId() {
		return id != null ? id : "";
	}
	public final RootStyle getRootGroup() {
		return rootGroup;
	}

	/**
	 * Depth-first search that starts at startingNode, or at the root when it is null. It checks
	 * the group's own id first, then each SvgElement child in order, and recurses into child
	 * groups. The first match wins, and null means no match.
	 */
	private SvgElement findElement(final SvgGroup startingNode,final String id){
		final SvgGroup group = startingNode == null ? rootGroup : startingNode;
		SvgElement		child = (SvgElement) group;
		if(!id.equals(child.getId())){
			for(final SvgItem node:group.getChildren())
			{
				if((node instanceof SvgElement)){
					child = (SvgElement)node;
					if (id.equals(child.getId()))
					{
						return child;
					}
					else if ((child instanceof SvgGroup))
					{
						final SvgElement found = findElement((SvgGroup)child, id);
						if (found != null)
						{
							return found;
						}
					}
				}
			}
			child = null;
		}
		return child;
	}
	/**
	 * Needs an id longer than one character and searches from the root for it without its first
	 * character.
	 */
	final SvgItem findById(final String id)
	{
		SvgItem found = null;
		if ((id != null) && (id.length() > 1) && (id.startsWith("")))
		{
			found = findElement(null, id.substring(1));
		}
		return found;
	}
}
