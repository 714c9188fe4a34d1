package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static server.MoonBoxServer.bool;
import static server.MoonBoxServer.str;
import static server.MoonBoxServer.text;

/**
 * Real-name certification with an express company, changing the account's express company, and
 * reading a bank card from a scanned picture (tesseract, as on CI: apt-get install tesseract-ocr).
 * State: "companies" [{id, name, iconUrl}]; the account's "companyId" (set here), "idCard", "name",
 * "sex", "birthday", "certificated"; "cardBins" [{bin, bankCode, bankName, cardType}] (the first
 * digits of a card number name its bank).
 */
final class CertificationApi {

    private static final String ID_CARD_PATTERN = "^\\d{17}[\\dXx]$";
    private static final Pattern CARD_NUMBER = Pattern.compile("\\d[\\d ]{13,}\\d");
    private static final Pattern VALID_DATE = Pattern.compile("(0[1-9]|1[0-2])/(\\d{2})");

    private CertificationApi() {
    }

    static void register(final MoonBoxServer s) {
        // 快递公司列表 {} → PagesBean<ExpressCompany>{items[id, name, iconUrl]}
        s.handle("15002002", req -> {
            req.account();
            JsonArray items = new JsonArray();
            for (JsonElement e : s.list("companies")) {
                items.add(company(s, e.getAsJsonObject()));
            }
            JsonObject page = new JsonObject();
            page.add("items", items);
            page.addProperty("currentPage", 1);
            page.addProperty("hasNextPage", false);
            page.addProperty("totalRow", items.size());
            return page;
        });

        // 实名认证 {idCard, name, sex, birthday, company, companyId} → (message only)
        s.handle("15002003", req -> {
            JsonObject account = req.account();
            if (bool(account, "certificated")) {
                throw ApiError.failed("您已完成实名认证");
            }
            String idCard = req.require("idCard", "请输入身份证号").trim().toUpperCase();
            if (!idCard.matches(ID_CARD_PATTERN)) {
                throw ApiError.failed("身份证号格式不正确");
            }
            String name = req.require("name", "请输入真实姓名").trim();
            String birthday = req.require("birthday", "请选择出生日期").replace("-", "");
            if (!idCard.substring(6, 14).equals(birthday)) {
                throw ApiError.failed("出生日期与身份证号不符");
            }
            JsonObject other = s.find("accounts", "idCard", idCard);
            if (other != null && other != account) {
                throw ApiError.failed("该身份证已被其他账号认证");
            }
            JsonObject company = s.find("companies", "id", req.param("companyId"));
            if (company == null) {
                company = s.find("companies", "name", req.param("company"));
            }
            if (company == null) {
                throw ApiError.failed("请选择所属快递公司");
            }
            account.addProperty("idCard", idCard);
            account.addProperty("name", name);
            account.addProperty("sex", req.require("sex", "请选择性别").trim());
            account.addProperty("birthday", birthday);
            account.addProperty("companyId", str(company, "id"));
            account.addProperty("certificated", true);
            return Reply.of("实名认证成功", null);
        });

        // 修改快递公司 {id, name, iconUrl} → (message only)
        s.handle("15006004", req -> {
            JsonObject account = req.account();
            JsonObject company = s.find("companies", "id", req.require("id", "请选择快递公司"));
            if (company == null) {
                throw ApiError.failed("该快递公司不存在");
            }
            account.addProperty("companyId", str(company, "id"));
            return Reply.of("修改成功", null);
        });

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

    private static JsonObject company(MoonBoxServer s, JsonObject company) {
        JsonObject item = new JsonObject();
        item.addProperty("id", str(company, "id"));
        item.addProperty("name", str(company, "name"));
        item.addProperty("iconUrl", s.url(str(company, "iconUrl")));
        return item;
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
            String out = new String(readAll(process.getInputStream()), StandardCharsets.UTF_8);
            readAll(process.getErrorStream());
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

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
