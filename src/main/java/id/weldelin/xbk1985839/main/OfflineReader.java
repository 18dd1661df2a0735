/*
 * Opens a downloaded e-book that is stored encrypted in the app's files directory and shows it in
 * a PlugPDF ReaderView. onCreate marks the window secure and shows the progress layout with the
 * reader hidden. It then reads the file named by the "filename" extra through decryptFile and
 * hands the plain bytes to the reader. ReaderListener receives the load result, and any exception
 * while decrypting or opening is reported to a new ReaderListener as a failed load.
 */
package id.weldelin.xbk1985839.main;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.epapyrus.plugpdf.core.viewer.ReaderView;

import id.weldelin.xbk1985839.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import listener.ReaderListener;

public class OfflineReader extends AppCompatActivity {
    public final OfflineReader self = this;
    public ReaderView readerView;
    public Toolbar toolbar;
    public TextView titleText, progressText;
    public View progressLayout, warningLayout;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE blocks screenshots and keeps the window's content out of non-secure displays
        // and recent-app previews.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_offline_reader);
        /*
         * INIT VIEW
         * */
        toolbar = findViewById(R.id.toolbar);
        titleText = toolbar.findViewById(R.id.title);
        setSupportActionBar(toolbar);
        progressLayout = findViewById(R.id.progressLayout);
        progressText = progressLayout.findViewById(R.id.progressText);
        warningLayout = findViewById(R.id.warningLayout);
        TextView warningText = warningLayout.findViewById(R.id.warningText);
        Button warningButton = warningLayout.findViewById(R.id.btnWarning);
        readerView = findViewById(R.id.readerView);

        progressText.setText(getString(R.string.please_wait));
        progressLayout.setVisibility(View.VISIBLE);
        // The reader view stays hidden while the book is loading.
        readerView.setVisibility(View.GONE);
        readerView.setReaderListener(new ReaderListener(this));

        titleText.setText(this.getIntent().getStringExtra("title"));
        this.getIntent().getStringExtra("author");
        this.getIntent().getStringExtra("publisher");

        File ebookFile = new File(self.getFilesDir(), this.getIntent().getStringExtra("filename"));

        try {
            byte[] data = decryptFile(ebookFile.getPath());
            // openData receives the whole decrypted book as a byte array in memory, together with
            // its length.
            readerView.openData(data, data.length, "");
        } catch (Exception e) {
            e.printStackTrace();
            new ReaderListener(this).onLoadFinish(false);
        }
    }

    /**
     * Builds an AES-128 key by hashing the key string's UTF-8 bytes with SHA-1 and keeping the
     * first 16 of the 20 digest bytes. It then streams the file through a decrypting
     * CipherInputStream into memory.
     */
    public static byte[] decryptFile(String fileName) throws IOException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        FileInputStream fs = new FileInputStream(fileName);

        byte[] key = ("YOUR_FILE_DECRYPTION_KEY").getBytes("UTF-8");

        MessageDigest sha = MessageDigest.getInstance("SHA-1");
        key = sha.digest(key);
        key = Arrays.copyOf(key, 16);

        SecretKeySpec skc = new SecretKeySpec(key, "AES");

        // Plain "AES" leaves the mode and padding to the provider's default, so the stored files
        // must have been encrypted with the same transformation.
        Cipher rc = Cipher.getInstance("AES");
        rc.init(Cipher.DECRYPT_MODE, skc);

        CipherInputStream cis = new CipherInputStream(fs, rc);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        int n;
        // read returns -1 at the end of the cipher stream; each chunk of n bytes is appended
        // unchanged.
        byte[] buffer = new byte[8];
        while ((n = cis.read(buffer)) != -1)
            baos.write(buffer, 0 , n);

        byte[] result = baos.toByteArray();

        // Closing the cipher stream also closes the FileInputStream it wraps.
        cis.close();
        return result;
    }
}
