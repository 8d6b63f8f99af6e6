/*
 * Drives TransactionService over an in-memory store through each outcome. One transaction is
 * created, started and approved in realm "/short", which has its own time to live. A second is
 * denied in the default realm, turned into advice and then deleted. Printing the thread's audit
 * tracking ids shows what creation recorded. A third shows that approving before starting throws.
 */
import org.braledex.openam.audit.context.AuditRequestContext;
import org.braledex.openam.transactions.core.InMemoryTransactionStore;
import org.braledex.openam.transactions.core.Transaction;
import org.braledex.openam.transactions.core.TransactionAdvice;
import org.braledex.openam.transactions.core.TransactionService;
import org.braledex.openam.transactions.core.config.TransactionServiceConfig;
import org.braledex.openam.transactions.core.exceptions.TransactionException;

/**
 * Runs each transaction operation once against the in-memory store and prints the results.
 */
public class TransactionExample {

    public static void main(String[] args) throws TransactionException {
        // Stands in for the server's configuration service: "/short" sets its own time to live,
        // every other realm keeps the default.
        TransactionServiceConfig config = realm -> "/short".equals(realm)
                ? new TransactionServiceConfig.Realm() {
                    @Override
                    public String timeToLive() {
                        // The value is a string; the test suite reads "60" as sixty seconds from
                        // creation.
                        return "60";
                    }
                }
                : new TransactionServiceConfig.Realm() { };
        // Every call below goes through this one service, and so through one shared in-memory map.
        TransactionService service = new TransactionService(new InMemoryTransactionStore(), config);

        // The arguments are realm, subject, resource, authentication strategy and strategy
        // specifier, in the order TransactionTest's builder names them.
        Transaction approved = service.createTransaction("/short", "alice", "/payroll", "push", "phone");
        System.out.println("created:  " + approved);
        System.out.println("read:     " + service.readTransaction(approved.getId()));
        // Start takes the Transaction object, but approve and deny take only its id.
        service.startTransaction(approved);
        // Each read builds the transaction anew from the store's JSON, so it shows the state after
        // the step just taken.
        System.out.println("started:  " + service.readTransaction(approved.getId()));
        service.approveTransaction(approved.getId());
        System.out.println("approved: " + service.readTransaction(approved.getId()));

        Transaction denied = service.createTransaction("/", "bob", "/wire", "otp", "sms");
        System.out.println("created:  " + denied);
        service.startTransaction(denied);
        service.denyTransaction(denied.getId());
        System.out.println("denied:   " + service.readTransaction(denied.getId()));
        // The advice prints as the transaction's id.
        System.out.println("advice:   " + new TransactionAdvice(denied));

        service.deleteTransaction(denied);
        // The store holds nothing for a deleted id, so this prints null.
        System.out.println("deleted, read back: " + service.readTransaction(denied.getId()));
        // These are the ids recorded so far on this thread; the tests expect each created
        // transaction's tracking id among them.
        System.out.println("tracking ids: " + AuditRequestContext.getAuditRequestContext().getTrackingIds());

        Transaction unstarted = service.createTransaction("/", "carol", "/vault", "push", "phone");
        try {
            // The transaction is still CREATED, so this throws TransactionException.
            service.approveTransaction(unstarted.getId());
        } catch (TransactionException e) {
            System.out.println("approve before start: " + e);
        }
    }
}
