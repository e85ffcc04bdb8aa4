/*
 * Covers the student's fee screens: the fee summary, paid fees with a receipt download, ticking
 * due quarters and the card payment up to the gateway's outcome. Before each test, the student
 * asha logs in and the payment tile opens Tabpaymentlayout. The helpers build on one another: tab
 * selects a tab and returns its rows, tickAndPay ticks due rows and reaches Payment, payByCard
 * waits for the transaction details and opens Paymentgateway, and pageFinished reports the gateway
 * page's end and waits for the payment to be recorded. The assertions read two kinds of shared
 * state: values the screens put in Preferences (storeno, querter, txnid, keys) and rows held by
 * service.
 */
package greenfield.edu.education;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import greenfield.edu.education.Externalactivity.Payment;
import greenfield.edu.education.Externalactivity.Paymentgateway;
import greenfield.edu.education.Externalactivity.Tabpaymentlayout;
import greenfield.edu.education.fragment.Duefees;
import greenfield.edu.education.fragment.Feesummery;
import greenfield.edu.education.fragment.Paidfees;
import greenfield.edu.education.library.PagerAdapter;
import greenfield.edu.education.library.Preferences;

/** Fee summary, paid and due fees, and the payment flow, from the student's dashboard through the stand-in. */
public class FeesTest extends SchoolTest {

    /**
     * These two URLs are handed to the gateway page's WebViewClient to stand for a successful or a
     * failed outcome.
     */
    static final String SUCCESS_URL = "https://www.payumoney.com/mobileapp/payumoney/success.php";
    static final String FAILED_URL = "https://www.payumoney.com/mobileapp/payumoney/failure.php";
    Dashboard home;
    Tabpaymentlayout fees;
    /**
     * Built on the application context, so it reads what the app's screens stored during the test.
     */
    Preferences pref = new Preferences(RuntimeEnvironment.getApplication());

    @Before
    public void openFees() {
        home = dashboard("Student", "asha", "asha123", Dashboard.class);
        // The payment tile lives inside the fragment currently shown on the dashboard.
        shown(home).getView().findViewById(R.id.payment).performClick();
        fees = follow(home, Tabpaymentlayout.class);
    }

    /** Taps the tab and gives the rows of the fragment it shows. */
    private List<View> tab(int position, Class<? extends Fragment> expected) {
        TabLayout tabs = fees.findViewById(R.id.simpleTabLayout);
        // TabLayout only reports a selection when the tab changes, so another tab is selected
        // first: 1 when the target is 0, otherwise 0. For example, tab(2) selects 0 and then 2, so
        // the chosen tab's fragment is loaded again each time.
        tabs.getTabAt(position == 0 ? 1 : 0).select();
        tabs.getTabAt(position).select();
        shadowOf(Looper.getMainLooper()).idle();
        // The shown fragment is looked up in simpleFrameLayout, not in the ViewPager, so the tab
        // selection has to put it there.
        Fragment shown = fees.getSupportFragmentManager().findFragmentById(R.id.simpleFrameLayout);
        assertTrue(expected.isInstance(shown));
        return rows(shown.getView().findViewById(R.id.recyclerView));
    }

    @Test
    public void feeSummaryAndPaidFeesWithReceipt() {
        PagerAdapter pages = (PagerAdapter) ((ViewPager) fees.findViewById(R.id.simpleViewPager)).getAdapter();
        assertEquals(3, pages.getCount());
        // The adapter order, summary, paid, due, is the same order as the tab positions the tests
        // pass to tab.
        assertTrue(pages.getItem(0) instanceof Feesummery && pages.getItem(1) instanceof Paidfees && pages.getItem(2) instanceof Duefees);
        List<View> summary = tab(0, Feesummery.class);
        assertEquals(1, summary.size());
        assertEquals("TXN5011001", text(summary.get(0), R.id.transactionid));

        List<View> paid = tab(1, Paidfees.class);
        assertEquals(1, paid.size());
        assertEquals("Quarter 1", text(paid.get(0), R.id.QName));
        // Tapping the receipt must queue a download; the request's URI is read from the
        // DownloadManager shadow.
        paid.get(0).findViewById(R.id.receipturl).performClick();
        DownloadManager downloads = (DownloadManager) fees.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals("http://schoolapi.example/Files/receipt501-1.pdf", shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
    }

    /** Ticks the due quarters up to the given row and opens Payment with Pay. */
    private Payment tickAndPay(int row) {
        List<View> due = tab(2, Duefees.class);
        due.get(row).findViewById(R.id.ivcheckbox).performClick();
        View screen = fees.getSupportFragmentManager().findFragmentById(R.id.simpleFrameLayout).getView();
        // Ticking row r is expected to tick every due quarter up to r, at 4500.0 each. For r = 1
        // that is 4500.0 × 2 = 9000.0, and String.valueOf gives "9000.0", the same format as the
        // price text.
        String total = String.valueOf(4500.0 * (row + 1));
        // The total changes after the click rather than during it, so the test polls until it
        // appears before submitting.
        await(() -> total.equals(text(screen, R.id.price)));
        screen.findViewById(R.id.submit).performClick();
        return follow(fees, Payment.class);
    }

    @Test
    public void tickedDueQuartersShowTheirTotal() {
        // Three quarters are due at first.
        assertEquals(3, tab(2, Duefees.class).size());
        tickAndPay(1);
        assertEquals("9000.0", pref.get("storeno"));
        // Ticking row 1 stores the total and a JSON list of quarters 2 and 3. Quarter 1 is the one
        // paid already.
        assertEquals("[{\"quarter\":\"2\"},{\"quarter\":\"3\"}]", pref.get("querter"));
    }

    /**
     * java.util.Timer names its unnamed threads "Timer-" plus a serial number, so this counts the
     * live timer threads in the JVM.
     */
    private static long timers() {
        return Thread.getAllStackTraces().keySet().stream().filter(thread -> thread.getName().startsWith("Timer-")).count();
    }

    @Test
    public void leavingDueFeesStopsItsTimer() {
        // Counting from a baseline, rather than expecting zero, keeps timer threads started
        // elsewhere out of the result.
        long before = timers();
        tab(2, Duefees.class);
        assertTrue(timers() > before);
        tab(0, Feesummery.class);
        // A timer's thread ends some time after cancellation, so the count is polled until it is
        // back at the baseline.
        await(() -> timers() == before);
    }

    /** Picks credit card on Payment and waits for the school's merchant details and transaction. */
    private Paymentgateway payByCard(Payment payment) {
        // android.R.id.content is the root of the activity's layout, so text can search every view
        // in it.
        View screen = payment.findViewById(android.R.id.content);
        assertEquals("9000.0", text(screen, R.id.price));
        payment.findViewById(R.id.rdbCredit).performClick();
        assertEquals("108", text(screen, R.id.convienencecharge));
        // submitted before the school's transaction has come
        payment.findViewById(R.id.submit).performClick();
        assertEquals("Please Wait...", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(payment).peekNextStartedActivity());
        // Polls until a transaction id has been stored, which is the point where submitting can go
        // ahead.
        await(() -> pref.get("txnid").startsWith("TXN501"));
        // Both gateway requests must use https.
        assertEquals("https", service.scheme("getPayumoneyDetails"));
        assertEquals("https", service.scheme("transactionid_and_hash"));
        assertEquals("", pref.get("saltkey") + pref.get("salt"));
        assertEquals("gSchoolKey", pref.get("mMerchantKey"));
        assertEquals("https://test.payu.in/", pref.get("test_url"));
        // The stored hash is expected to be 128 characters long.
        assertEquals(128, pref.get("hashKey").length());
        // Now that the details have been stored, the same submit button opens the gateway.
        payment.findViewById(R.id.submit).performClick();
        return follow(payment, Paymentgateway.class);
    }

    @Test
    public void paymentByCardGetsATransaction() {
        Paymentgateway gateway = payByCard(tickAndPay(1));
        WebView page = gateway.findViewById(R.id.payumoney_webview);
        // The gateway loads an HTML form as data, not as a URL. The form must post to the _payment
        // path under the stored test_url and must not contain the text "salt".
        String form = shadowOf(page).getLastLoadData().data;
        assertTrue(form.contains("action='https://test.payu.in/_payment'"));
        assertFalse(form.contains("salt"));
    }

    private void pageFinished(Paymentgateway gateway, String url) {
        WebView page = gateway.findViewById(R.id.payumoney_webview);
        // Calling onPageFinished directly stands in for the gateway page finishing at the given
        // URL.
        shadowOf(page).getWebViewClient().onPageFinished(page, url);
        // Student 501 starts with one payment row, the one shown in the summary, so two rows mean
        // this payment has been recorded.
        await(() -> service.rows("payments", "stuid", "501").size() == 2);
    }

    @Test
    public void successfulPaymentMarksTheTickedQuartersPaid() throws Exception {
        pageFinished(payByCard(tickAndPay(1)), SUCCESS_URL);
        // Row 1 is the new payment.
        assertEquals("Success", service.rows("payments", "stuid", "501").get(1).getString("paymentstatus"));
        // Quarter 1 plus the two ticked quarters make three paid rows.
        assertEquals(3, service.rows("fees", "stuid", "501", "paid", "true").size());
        assertEquals(1, tab(2, Duefees.class).size());
        assertEquals(3, tab(1, Paidfees.class).size());
        // Each tab is selected afresh, so it reloads: one quarter is still due, three are paid,
        // and the summary shows both payments.
        assertEquals(2, tab(0, Feesummery.class).size());
    }

    @Test
    public void failedPaymentMarksNothingPaid() throws Exception {
        Paymentgateway gateway = payByCard(tickAndPay(1));
        pageFinished(gateway, FAILED_URL);
        // A failed payment sends the student back to Dashboard, and the three due quarters stay
        // unpaid.
        assertEquals(Dashboard.class.getName(), started(gateway).getComponent().getClassName());
        assertEquals("Failed", service.rows("payments", "stuid", "501").get(1).getString("paymentstatus"));
        assertEquals(1, service.rows("fees", "stuid", "501", "paid", "true").size());
        assertEquals(3, tab(2, Duefees.class).size());
    }

    @Test
    public void aPaymentTheSchoolCannotRecordIsReported() {
        Paymentgateway gateway = payByCard(tickAndPay(1));
        // The service goes offline before the page finishes, so recording the successful payment
        // fails and the screen has to report it with a toast.
        offline();
        WebView page = gateway.findViewById(R.id.payumoney_webview);
        shadowOf(page).getWebViewClient().onPageFinished(page, SUCCESS_URL);
        awaitToast("Something went wrong, Try again.");
    }
}
