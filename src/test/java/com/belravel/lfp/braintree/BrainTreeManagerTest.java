/*
 * Robolectric tests of BrainTreeManager's asynchronous calls, run against LocalServer: fetching a
 * client token, listing the renewal products, and posting a transaction. call turns each
 * listener-based request into a blocking one that records what the listener got in an Outcome.
 * setUp starts the server and initialises the account manager before each test, because the
 * manager's requests go through it.
 */
package com.belravel.lfp.braintree;

import com.belravel.lfp.braintree.data.BrainTreeGatewayContextToken;
import com.belravel.lfp.braintree.data.Product;
import com.belravel.lfp.braintree.data.Products;
import com.belravel.lfp.braintree.data.TransactionResult;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.api.AccountRequestType;
import com.belravel.nba.mobile.accounts.api.base.SSOErrorResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import stubs.server.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BrainTreeManagerTest {

    /** What a listener got: the request type and the success object or the error. */
    static class Outcome {
        /**
         * type is set by both callbacks; resource is set only on success, errorCode and error only
         * on failure, so the unused ones keep their defaults.
         */
        AccountRequestType type;
        Object resource;
        int errorCode;
        SSOErrorResponse error;
    }

    @Before
    public void setUp() throws Exception {
        LocalServer.start();
        BelravelAccountManager.initializeBelraVelAccount(RuntimeEnvironment.getApplication());
    }

    /** The membership renewal's calls: client token, the products, then a transaction the billing stand-in declines. */
    @Test
    public void renewalIsAnsweredUnpaid() throws Exception {
        Outcome token = call(l -> BrainTreeManager.getBrainTreeClientToken(l));
        assertEquals(AccountRequestType.AVET_BRAINTREE_CLIENT_TOKEN, token.type);
        // Only the prefix is checked, since the rest of the token varies.
        assertTrue(((BrainTreeGatewayContextToken) token.resource).getClientToken().startsWith("stand-in-client-token-"));

        Products products = (Products) call(l -> BrainTreeManager.getBrainTreeAvetProducts("avet", l)).resource;
        assertEquals(2, products.getUnPaidproductCount());
        // Amounts come back as strings, so the first product's price compares as 10.5.
        assertEquals("10.5", products.mProducts.get(0).getAmount());

        Outcome paid = call(l -> BrainTreeManager.getBrainTreeProductTransaction("avet", products.mProducts,
                "nonce-for-" + ((BrainTreeGatewayContextToken) token.resource).getClientToken(), l));
        assertEquals(AccountRequestType.AVET_BRAINTREE_TRANSACTION, paid.type);
        TransactionResult result = (TransactionResult) paid.resource;
        assertFalse(result.isSuccess());
        assertEquals("Pago rechazado", result.getGatewayMessageTitle());
        // A declined transaction leaves both products unpaid on the server.
        assertEquals(2, ((Products) call(l -> BrainTreeManager.getBrainTreeAvetProducts("avet", l)).resource).getUnPaidproductCount());
    }

    /** A transaction the server refuses (a product it doesn't sell) reaches onFailure with its code and message. */
    @Test
    public void refusedTransactionFails() throws Exception {
        Products products = (Products) call(l -> BrainTreeManager.getBrainTreeAvetProducts("avet", l)).resource;
        Product unknown = products.mProducts.get(0);
        // The fetched product's id is replaced with one the server does not sell.
        unknown.setId("NOT-SOLD");
        ArrayList<Product> cart = new ArrayList<>();
        cart.add(unknown);

        Outcome refused = call(l -> BrainTreeManager.getBrainTreeProductTransaction("avet", cart, "nonce-2", l));
        // A refused request reaches onFailure with the HTTP status as the error code.
        assertEquals(400, refused.errorCode);
        assertEquals("The product NOT-SOLD can't be paid.", refused.error.errorMessage);
    }

    private static Outcome call(Consumer<BelravelAccountManager.AccountRequestListener> request) throws InterruptedException {
        final Outcome outcome = new Outcome();
        final CountDownLatch done = new CountDownLatch(1);
        request.accept(new BelravelAccountManager.AccountRequestListener() {
            @Override
            public void onSuccess(AccountRequestType type, Object extra) {
                outcome.type = type;
                outcome.resource = extra;
                done.countDown();
            }

            @Override
            public void onFailure(AccountRequestType type, int errorCode, SSOErrorResponse error) {
                outcome.type = type;
                outcome.errorCode = errorCode;
                outcome.error = error;
                done.countDown();
            }
        });
        // The latch's countDown and await order the callback's plain field writes before this
        // thread reads them; after 10 seconds without a callback the test fails.
        assertTrue("no callback", done.await(10, TimeUnit.SECONDS));
        return outcome;
    }
}
