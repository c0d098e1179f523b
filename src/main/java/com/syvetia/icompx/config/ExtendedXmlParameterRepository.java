package com.syvetia.icompx.config;

import com.syvetia.icomp.core.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.springframework.core.io.Resource;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Parameter repository storing its values in an extended XML file and using XPath expression for the key.
 */
public class ExtendedXmlParameterRepository extends AbstractParameterRepository {

    /** used for all logging methods */
    protected static final Logger LOGGER = Logger.getLogger();

    /** my configuration as XML document */
    private Node mMyDocument;
    /** my xpath evaluator */
    private XPath mMyXPath;
    /** the transformer converting the xml result to a string */
    private Transformer mMyTransformer;

    /**
     * Creates an extended parameter repository.
     * 
     * @param pFileResource the resource pointing to the parameter file
     * @param pBase the XPath expression to the base node for the search to start
     * @throws ParserConfigurationException
     * @throws SAXException
     * @throws IOException
     * @throws TransformerException
     * @throws XPathExpressionException
     */
    public ExtendedXmlParameterRepository(final Resource pFileResource, final String pBase) throws ParserConfigurationException, SAXException,
            IOException, TransformerException, XPathExpressionException {
        // create the document builder
        final DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // do not resolve external entities
        dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
        // External entities are switched off, so parsing the file never pulls in other files or
        // URLs.
        dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        final DocumentBuilder db = dbf.newDocumentBuilder();
        // provide a document as XML
        final InputStream inputStream = pFileResource.getInputStream();
        final Document doc;
        try {
            // The stream is closed in the finally block even when parsing throws.
            doc = db.parse(inputStream);
        } finally {
            inputStream.close();
        }
        // create the xpath evaluator
        mMyXPath = XPathFactory.newInstance().newXPath();
        // use the document as data source for the expression
        mMyDocument = (Node) mMyXPath.compile(pBase).evaluate(doc, XPathConstants.NODE);
        // create a transformer for converting the result to a string
        final TransformerFactory tf = TransformerFactory.newInstance();
        // The default transformer copies the node unchanged; omitting the declaration keeps "<?xml
        // ...?>" out of each returned fragment.
        mMyTransformer = tf.newTransformer();
        mMyTransformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
    }

    @Override
    protected String getParameter(String pKey, Boolean pXml) {
        // An invalid XPath key or a failed serialization is logged at debug level and treated like
        // an undefined parameter, so callers only ever see null.
        try {
            // create the attribute xpath expression
            final XPathExpression expr = mMyXPath.compile(pKey);
            // get the node of the xpath expression
            final Node value = (Node) expr.evaluate(mMyDocument, XPathConstants.NODE);
            // Key expressions are evaluated relative to the base node chosen in the constructor;
            // an expression selecting nothing returns null.
            if (value == null) {
                return null;
            }
            return nodeToString(value, pXml);
        } catch (XPathExpressionException e) {
            LOGGER.debug("Parameter '%s' throw an exception.", e, pKey);
        } catch (TransformerException e) {
            LOGGER.debug("Parameter '%s' throw an exception.", e, pKey);
        }
        return null;
    }

    /**
     * Checks whether a node has no child elements.
     * 
     * @param pNode the node in question
     * @return {@code true} if no child element exists, else {@code false}
     */
    private boolean isSingleNode(final Node pNode) {
        // Text, comment and attribute children do not count; only element children make a node
        // XML.
        boolean hasElements = false;
        // list all children
        final NodeList nodes = pNode.getChildNodes();
        // process each child and break if a child elements has been found
        for (int i = 0, len = nodes.getLength(); i < len && !hasElements; i++) {
            // is this child an element
            hasElements |= (nodes.item(i).getNodeType() == Node.ELEMENT_NODE);
        }
        // goal: no child element
        return !hasElements;
    }

    /**
     * Converts a node to a string.
     * 
     * @param pNode the node to convert
     * @param pXml {@code true} only accepts nodes as XML, {@code false} only accepts nodes as text, and {@code null} accepts both.
     * @return the string representation
     * @throws TransformerException
     */
    private String nodeToString(Node pNode, final Boolean pXml) throws TransformerException {
        // are there children in the node and is include as xml allowed or is the text only version allowed
        if (pNode.hasChildNodes() && (Boolean.TRUE.equals(pXml) || !isSingleNode(pNode))) {
            // only text is accepted, but the node holds XML
            if (Boolean.FALSE.equals(pXml)) {
                // A text-only request for a node with child elements yields null, the same as an
                // undefined key.
                return null;
            }
            // create a writer to make a string from the node
            final StringWriter stringWriter = new StringWriter();
            // For pXml TRUE even a text-only node is serialized, so "<a>1</a>" is returned with
            // its tags rather than as "1".
            final StreamResult streamResult = new StreamResult(stringWriter);
            // transform the node
            mMyTransformer.transform(new DOMSource(pNode), streamResult);
            // return the string
            return stringWriter.toString();
        }
        // return the text content of the node
        return pNode.getTextContent();
    }

}
