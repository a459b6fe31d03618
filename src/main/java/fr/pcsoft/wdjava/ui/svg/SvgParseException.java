package fr.pcsoft.wdjava.ui.svg;

import org.xml.sax.SAXException;

public final class SvgParseException
extends SAXException
{}
