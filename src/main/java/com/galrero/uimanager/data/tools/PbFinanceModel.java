package com.galrero.uimanager.data.tools;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Option pricing for the quote fields. cp is 0 for a call and 1 for a put; adjust 2 prices a
 * futures option (Black-76, no carry), anything else a stock option (Black-Scholes). sigma and r
 * are fractions per year and T is in years. Theta is per year and vega and rho per unit of sigma
 * and r; the caller scales them for display.
 */
public class PbFinanceModel {

    /**
     * Probability that the underlying ends within [lower, upper] at T, with a lognormal price
     * drifting at the cost of carry.
     */
    public static double GetPIRProbability(int adjust, double S, double upper, double lower, double sigma, double r, double T) {
        if (S <= 0 || upper <= lower) {
            return 0;
        }
        double b = carry(adjust, r);
        if (sigma <= 0 || T <= 0) {
            double end = S * Math.exp(b * Math.max(T, 0));
            return end >= lower && end <= upper ? 1 : 0;
        }
        double below = lower > 0 ? normCdf(d2(b, S, lower, sigma, T)) : 1;
        return below - normCdf(d2(b, S, upper, sigma, T));
    }

    public static double GetOptionBSPrice(int cp, int adjust, double S, double K, double sigma, double r, double T) {
        if (expired(S, K, sigma, T)) {
            return Math.max(cp == 0 ? S - K : K - S, 0);
        }
        double b = carry(adjust, r);
        double d1 = d1(b, S, K, sigma, T);
        double d2 = d1 - sigma * Math.sqrt(T);
        double fs = S * Math.exp((b - r) * T);
        double fk = K * Math.exp(-r * T);
        if (cp == 0) {
            return fs * normCdf(d1) - fk * normCdf(d2);
        }
        return fk * normCdf(-d2) - fs * normCdf(-d1);
    }

    public static double GetOptionDelta(int cp, int adjust, double S, double K, double sigma, double r, double T) {
        if (expired(S, K, sigma, T)) {
            return cp == 0 ? (S > K ? 1 : 0) : (S < K ? -1 : 0);
        }
        double b = carry(adjust, r);
        double n = normCdf(d1(b, S, K, sigma, T));
        return Math.exp((b - r) * T) * (cp == 0 ? n : n - 1);
    }

    public static double GetOptionGamma(int cp, int adjust, double S, double K, double sigma, double r, double T) {
        if (expired(S, K, sigma, T)) {
            return 0;
        }
        double b = carry(adjust, r);
        return Math.exp((b - r) * T) * normPdf(d1(b, S, K, sigma, T)) / (S * sigma * Math.sqrt(T));
    }

    /** Change in price per year as time passes (negative for time decay). */
    public static double GetOptionTheta(int cp, int adjust, double S, double K, double sigma, double r, double T) {
        if (expired(S, K, sigma, T)) {
            return 0;
        }
        double b = carry(adjust, r);
        double d1 = d1(b, S, K, sigma, T);
        double d2 = d1 - sigma * Math.sqrt(T);
        double fs = S * Math.exp((b - r) * T);
        double fk = K * Math.exp(-r * T);
        double decay = -fs * normPdf(d1) * sigma / (2 * Math.sqrt(T));
        if (cp == 0) {
            return decay - (b - r) * fs * normCdf(d1) - r * fk * normCdf(d2);
        }
        return decay + (b - r) * fs * normCdf(-d1) + r * fk * normCdf(-d2);
    }

    public static double GetOptionRho(int cp, int adjust, double S, double K, double sigma, double r, double T) {
        if (expired(S, K, sigma, T)) {
            return 0;
        }
        if (adjust == 2) {
            // The futures price does not move with r, only the discount does.
            return -T * GetOptionBSPrice(cp, adjust, S, K, sigma, r, T);
        }
        double d2 = d2(r, S, K, sigma, T);
        double fk = T * K * Math.exp(-r * T);
        return cp == 0 ? fk * normCdf(d2) : -fk * normCdf(-d2);
    }

    public static double GetOptionVega(int cp, int adjust, double S, double K, double sigma, double r, double T) {
        if (expired(S, K, sigma, T)) {
            return 0;
        }
        double b = carry(adjust, r);
        return S * Math.exp((b - r) * T) * normPdf(d1(b, S, K, sigma, T)) * Math.sqrt(T);
    }

    /**
     * The sigma at which the model gives price: Newton steps from sigmaGuess, kept inside a
     * shrinking bracket and bisecting when a step leaves it. 0 when no sigma gives the price.
     */
    public static double GetImpliedVolatility(int cp, int adjust, double S, double K, double sigmaGuess, double r, double T, double price) {
        double lo = 1e-6;
        double hi = 10;
        if (expired(S, K, lo, T) || price <= GetOptionBSPrice(cp, adjust, S, K, lo, r, T)
                || price >= GetOptionBSPrice(cp, adjust, S, K, hi, r, T)) {
            return 0;
        }
        double sigma = sigmaGuess > lo && sigmaGuess < hi ? sigmaGuess : 0.3;
        for (int i = 0; i < 100; i++) {
            double diff = GetOptionBSPrice(cp, adjust, S, K, sigma, r, T) - price;
            if (Math.abs(diff) < 1e-10) {
                break;
            }
            if (diff > 0) {
                hi = sigma;
            } else {
                lo = sigma;
            }
            double next = sigma - diff / GetOptionVega(cp, adjust, S, K, sigma, r, T);
            sigma = next > lo && next < hi ? next : (lo + hi) / 2;
        }
        return sigma;
    }

    /** Days from the first date to the second, negative when the second is earlier. */
    public static int getGapCount(int y1, int m1, int d1, int y2, int m2, int d2) {
        return (int) (dayNumber(y2, m2, d2) - dayNumber(y1, m1, d1));
    }

    public static double TimeDruation2Days(int y1, int m1, int d1, int y2, int m2, int d2) {
        return getGapCount(y1, m1, d1, y2, m2, d2);
    }

    public static double TimeDruation2Years(int y1, int m1, int d1, int y2, int m2, int d2) {
        return getGapCount(y1, m1, d1, y2, m2, d2) / 365.0;
    }

    private static long dayNumber(int year, int month, int day) {
        Calendar date = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        date.clear();
        date.set(year, month - 1, day);
        return date.getTimeInMillis() / 86400000L;
    }

    /** Cost of carry: none for a futures underlying, the risk-free rate for a stock. */
    private static double carry(int adjust, double r) {
        return adjust == 2 ? 0 : r;
    }

    private static boolean expired(double S, double K, double sigma, double T) {
        return S <= 0 || K <= 0 || sigma <= 0 || T <= 0;
    }

    private static double d1(double b, double S, double K, double sigma, double T) {
        return (Math.log(S / K) + (b + sigma * sigma / 2) * T) / (sigma * Math.sqrt(T));
    }

    private static double d2(double b, double S, double K, double sigma, double T) {
        return d1(b, S, K, sigma, T) - sigma * Math.sqrt(T);
    }

    private static double normPdf(double x) {
        return Math.exp(-x * x / 2) / Math.sqrt(2 * Math.PI);
    }

    /** Standard normal distribution (Abramowitz and Stegun 26.2.17, error below 7.5e-8). */
    private static double normCdf(double x) {
        double t = 1 / (1 + 0.2316419 * Math.abs(x));
        double poly = t * (0.319381530 + t * (-0.356563782 + t * (1.781477937 + t * (-1.821255978 + t * 1.330274429))));
        double tail = normPdf(x) * poly;
        return x >= 0 ? 1 - tail : tail;
    }
}
