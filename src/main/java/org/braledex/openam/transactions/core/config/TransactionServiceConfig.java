/*
 * Exposes transaction settings as service configuration: the service-level interface is also a
 * factory whose create call returns the realm-scoped settings for the named realm, and those
 * settings hold the time to live as a string that is parsed into seconds.
 */
package org.braledex.openam.transactions.core.config;

import org.braledex.am.config.RealmConfiguration;
import org.braledex.am.config.ServiceComponentConfig;
import org.braledex.openam.annotations.sm.Attribute;
import org.braledex.openam.annotations.sm.Config;

@Config(scope = Config.Scope.SERVICE,
        name = "amTransactionService",
        i18nFile = "amTransaction",
        resourceName = "transaction",
        descriptionKey = "serviceDescription")
public interface TransactionServiceConfig extends ServiceComponentConfig,
        RealmConfiguration<TransactionServiceConfig.Realm>, TransactionConfigFactory {

    /**
     * The transaction configuration of a realm is that realm's settings.
     */
    @Override
    default TransactionConfig create(String realm) {
        // Delegates to realm(), so the returned configuration is the Realm view for that realm
        // name.
        return realm(realm);
    }

    @Config(scope = Config.Scope.REALM)
    interface Realm extends TransactionConfig {
        @Attribute(order = 0, name = "transactionTimeToLive", i18nKey = "transactionTimeToLive",
                resourceName = "timeToLive")
        default String timeToLive() {
            return "180";
        }

        /**
         * @return the time to live parsed from {@link #timeToLive()}, in seconds.
         */
        @Override
        default int getTimeToLive() {
            // Throws NumberFormatException if the stored value is not a decimal integer; the
            // default "180" yields 180.
            return Integer.parseInt(timeToLive());
        }
    }
}
