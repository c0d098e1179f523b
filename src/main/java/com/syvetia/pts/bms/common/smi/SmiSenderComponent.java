/*
 * Uploads ZIP archives to an HTTP endpoint as multipart POST requests, with query parameters that
 * a pluggable provider reads from each archive, and keeps failed uploads on disk for a later
 * retry. send tries once and reports the outcome through the callback. On failure it writes the
 * bytes to the temp folder under a ".converted.zip" name. resend walks that folder, re-uploads
 * each archive and deletes the ones that succeed, renames the ones whose parameters can't be read,
 * and succeeds only when none remain. Host, port, path and temp folder must be set before either
 * call, and both paths share sendFile, which returns an empty string on success or an error
 * message.
 */
package com.syvetia.pts.bms.common.smi;

import com.syvetia.icomp.core.component.AbstractComponent;
import com.syvetia.icomp.core.component.ComponentMethod;
import com.syvetia.pts.bms.common.utilities.ByteArrayHolder;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.filefilter.SuffixFileFilter;
import org.apache.commons.lang.StringUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;

public class SmiSenderComponent extends AbstractComponent implements SmiSender {
    /**
     * Marks archives saved for retry: send turns "a.zip" into "a.converted.zip", and resend turns
     * it back for the upload.
     */
    public static final String SUFFIX = ".converted.zip";
    private String mHost;
    private int mPort;
    private String mPath;

    private File mSmiTempFolder;

    public void setHost(String pHost) {
        this.mHost = pHost;
    }

    public void setPort(int pPort) {
        this.mPort = pPort;
    }

    public void setPath(String pPath) {
        this.mPath = pPath;
        // A path without a leading slash gets one, e.g. "upload" becomes "/upload"; the argument
        // must not be null.
        if (!this.mPath.startsWith("/")) {
            this.mPath = "/" + this.mPath;
        }
    }

    public void setSmiTempFolder(String pSmiTempFolder) {
        this.mSmiTempFolder = new File(pSmiTempFolder);
        // A missing folder is created along with its parents; if the path exists as a plain file,
        // mkdirs returns false and the setter throws.
        if (!this.mSmiTempFolder.exists() || !this.mSmiTempFolder.isDirectory()) {
            if (!this.mSmiTempFolder.mkdirs()) {
                throw new IllegalStateException(String.format("Failed to create the temporary folder %s", this.mSmiTempFolder));
            }
        }
    }

    public void setSmiParametersProvider(SmiParametersProvider pSmiParametersProvider) {
        this.mSmiParametersProvider = pSmiParametersProvider;
    }

    @Override
    @ComponentMethod
    public void send(ByteArrayHolder pContent, String pFilename) {
        String msg = sendFileWithException(pContent, pFilename);
        // sendFileWithException returns an empty string on success and an error message otherwise.
        if ("".equals(msg)) {
            getCallback().callSucceeded();
        } else {
            getCallback().callFailed(msg);
            // StringUtils.replace swaps every ".zip" in the name; a name without ".zip" is saved
            // unchanged and then does not match the suffix that resend lists.
            String fileName = StringUtils.replace(pFilename, ".zip", SUFFIX);
            // The archive is written only after the failure callback; if the write fails, the
            // error is logged and the archive is not kept.
            try (FileOutputStream fos = new FileOutputStream(new File(mSmiTempFolder, fileName))) {
                fos.write(pContent.getBytes());
            } catch (IOException pEx) {
                getLogger().error("Unable to write the temporary SMI archive!", pEx);
            }
        }
    }

    private String sendFileWithException(ByteArrayHolder pContent, String pFilename) {
        try {
            // Two separate streams are taken from the holder: the provider consumes the first, and
            // a fresh one becomes the upload body.
            Map<String, String> parametersFromFile = this.mSmiParametersProvider.extractParameters(pFilename, pContent.asInputStream());
            return sendFile(pContent.asInputStream(), pFilename, parametersFromFile);
        } catch (SmiUnsupportedDataException pEx) {
            String msg = String.format("Could not retrieve SMI information from file: '%s'!", pFilename);
            getLogger().warn(msg, pEx);
            return msg;
        }
    }

    private String sendFile(InputStream pInputStream, String pFileName, Map<String, String> pParametersFromFile) {
        try {
            URIBuilder uribuilder = new URIBuilder();
            uribuilder.setScheme("http").setHost(this.mHost).setPort(this.mPort).setPath(this.mPath);
            // Provider entries become query parameters; setParameter replaces any earlier value of
            // the same name, so an "encrypted" entry from the provider is overwritten with false.
            pParametersFromFile.forEach(uribuilder::setParameter);
            uribuilder.setParameter("encrypted", "false");
            HttpPost post = new HttpPost(uribuilder.build());

            MultipartEntityBuilder builder = MultipartEntityBuilder.create();
            builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
            builder.addBinaryBody("upload", pInputStream, ContentType.create("application/zip"), pFileName);

            HttpEntity entity = builder.build();
            post.setEntity(entity);
            getLogger().info(post + " with " + pFileName);
            // The client and response are closed when the request completes.
            try (CloseableHttpClient client = HttpClients.createDefault();
                 CloseableHttpResponse response = client.execute(post)) {

                int statusCode = response.getStatusLine().getStatusCode();
                // Any status other than 200, even another 2xx, becomes an IOException, and the
                // catch below turns it into a failure message.
                if (statusCode != HttpStatus.SC_OK) {
                    throw new IOException("HTTP response code is " + statusCode);
                }
            }
            return "";

        } catch (URISyntaxException | IOException pEx) {
            String errorMessage = String.format("Failed to send the file [%s] to SMI server.", pFileName);
            getLogger().warn(errorMessage, pEx);
            return errorMessage;
        }
    }

    @Override
    @ComponentMethod
    public void resend() {
        FileFilter filter = new SuffixFileFilter(SUFFIX);
        File[] files = mSmiTempFolder.listFiles(filter);
        if (files != null) {
            for (File file : files) {
                try {
                    // The server receives the original ".zip" name, e.g. "a.converted.zip" is
                    // uploaded as "a.zip".
                    sendZipFile(file, file.getName().replace(SUFFIX, ".zip"));
                } catch (IOException pEx) {
                    // A read failure leaves the file in place, so the next resend tries it again.
                    getLogger().warn("Couldn't read temporary SMI archive [%s]", pEx, file.getName());
                } catch (SmiUnsupportedDataException pEx) {
                    getLogger().error("Couldn't send temporary SMI archive [%s]. "
                                          + "This file will be renamed in order to avoid reading it in the future.", pEx, file.getName());
                    // The ".corrupted" suffix takes the file out of the SUFFIX filter, so later
                    // resends skip it.
                    renameFile(file);
                }
            }

        }
        // The folder is listed a second time: success needs a readable folder with no suffixed
        // archives left, so any failed upload, failed delete or failed rename makes the call fail.
        File[] filesAfter = mSmiTempFolder.listFiles(filter);
        if ((null != filesAfter) && (0 == filesAfter.length)) {
            getCallback().callSucceeded();
        } else {
            getCallback().callFailed();
        }
    }

    private void renameFile(File file) {
        // e.g. /tmp/smi/a.converted.zip becomes /tmp/smi/a.converted.zip.corrupted.
        File newFile = new File(file.getAbsoluteFile() + ".corrupted");
        if (file.renameTo(newFile)) {
            getLogger().info("File %s has been successfully renamed to %s", file.getAbsoluteFile(), newFile);
        } else {
            getLogger().error("Couldn't move file %s to %s", file.getName(), newFile);
        }
    }

    private void sendZipFile(File file, String pFileName) throws IOException, SmiUnsupportedDataException {
        // Parameters are read from one file stream, which is closed before the upload opens a
        // second stream on the same file.
        Map<String, String> parametersFromFile = getParametersFromFile(file, pFileName);
        getLogger().info("Sending file '%s' to Pridex", file.getName());
        try (FileInputStream fis = new FileInputStream(file)) {
            String msg = sendFile(fis, file.getName().replace(SUFFIX, ".zip"), parametersFromFile);
            // Only a successful upload deletes the archive; after a failed upload the file stays
            // for the next resend, and the failure shows only in sendFile's log.
            if ("".equals(msg) && !file.delete()) {
                getLogger().warn("Couldn't delete temporary SMI archive [%s]", file.getName());
            }
        }
    }

    private Map<String, String> getParametersFromFile(File file, String pFileName) throws IOException, SmiUnsupportedDataException {
        try (FileInputStream fis = new FileInputStream(file)) {
            return mSmiParametersProvider.extractParameters(pFileName, fis);
        }
    }

    /**
     * The default provider adds no query parameters, so only encrypted=false is sent until
     * setSmiParametersProvider replaces it; this initializer runs during construction, before any
     * setter.
     */
    private SmiParametersProvider mSmiParametersProvider = (pFileName, pBytes) -> new HashMap<>();

}
