package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static server.MoonBoxServer.str;
import static server.MoonBoxServer.text;

/**
 * Reading a bank card from a scanned picture: tesseract (as CertificationApi runs it) reads the
 * digits; the number must pass the Luhn check and its first digits name the bank. State:
 * "cardBins" [{bin, bankCode, bankName, cardType}].
 */
final class BankCardApi {

    private static final Pattern CARD_NUMBER = Pattern.compile("\\d[\\d ]{13,}\\d");
    private static final Pattern VALID_DATE = Pattern.compile("(0[1-9]|1[0-2])/(\\d{2})");

    private BankCardApi() {
    }

    static void register(final MoonBoxServer s) {
        // 识别银行卡 {image: Base64 JPEG of the card} → RecognizeBankCard
        s.handle("15002000", req -> {
            req.account();
            byte[] picture;
            try {
                picture = Base64.getMimeDecoder().decode(req.require("image", "请扫描银行卡"));
            } catch (IllegalArgumentException e) {
                throw ApiError.failed("图片格式不正确");
            }
            String read = ocrDigits(s, picture);
            Matcher number = CARD_NUMBER.matcher(read);
            String cardNumber = null;
            while (number.find() && cardNumber == null) {
                String digits = number.group().replace(" ", "");
                if (digits.length() >= 16 && digits.length() <= 19) {
                    cardNumber = digits;
                }
            }
            if (cardNumber == null) {
                throw ApiError.failed("未识别到银行卡号，请将卡号对准识别区");
            }
            if (!luhn(cardNumber)) {
                throw ApiError.failed("卡号识别有误，请重新扫描");
            }
            JsonObject bin = null;
            for (JsonElement e : s.list("cardBins")) {
                String prefix = text(e.getAsJsonObject(), "bin");
                if (cardNumber.startsWith(prefix) && (bin == null || prefix.length() > text(bin, "bin").length())) {
                    bin = e.getAsJsonObject();
                }
            }
            if (bin == null) {
                throw ApiError.failed("暂不支持该银行的银行卡");
            }
            Matcher date = VALID_DATE.matcher(read);
            JsonObject card = new JsonObject();
            card.addProperty("bankCardNumber", cardNumber);
            card.addProperty("bankName", str(bin, "bankName"));
            card.addProperty("bankCode", str(bin, "bankCode"));
            card.addProperty("bankCardType", str(bin, "cardType"));
            card.addProperty("validDate", date.find() ? date.group() : null);
            return card;
        });
    }

    /** The card number's check digit (every card scheme uses the Luhn sum). */
    static boolean luhn(String digits) {
        int sum = 0;
        for (int i = 0; i < digits.length(); i++) {
            int d = digits.charAt(digits.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                d *= 2;
                if (d > 9) {
                    d -= 9;
                }
            }
            sum += d;
        }
        return sum % 10 == 0;
    }

    /** The digits (and slashes) tesseract reads in the picture, lines joined by newlines. */
    private static String ocrDigits(MoonBoxServer s, byte[] picture) {
        File file = null;
        try {
            file = File.createTempFile("card", ".jpg");
            Files.write(file.toPath(), picture);
            ProcessBuilder builder = new ProcessBuilder("tesseract", file.getAbsolutePath(), "stdout", "-l", "eng", "--psm", "6",
                    "-c", "tessedit_char_whitelist=0123456789/ ");
            // one thread: on a busy machine tesseract's thread pool makes a read take minutes
            builder.environment().put("OMP_THREAD_LIMIT", "1");
            Process process = builder.start();
            process.getOutputStream().close();
            String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            process.getErrorStream().readAllBytes();
            if (!process.waitFor(30, TimeUnit.SECONDS) || process.exitValue() != 0) {
                throw ApiError.failed("图片无法识别，请重新扫描");
            }
            s.log("bank card OCR read: " + out.trim().replace('\n', '|'));
            return out;
        } catch (IOException e) {
            s.log("bank card OCR unavailable: " + e);
            throw ApiError.failed("识别服务暂不可用");
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw ApiError.failed("识别服务暂不可用");
        } finally {
            if (file != null) {
                file.delete();
            }
        }
    }
}
