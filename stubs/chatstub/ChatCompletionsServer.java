/*
 * Stand-in for the chat-completions server that the generate screens call (it can't be had here):
 * a small HTTP server on 127.0.0.1 answering POST /v1/chat/completions in that API's shape,
 * choices[0].message.content, with each answer computed from the prompt. It answers 400 to a
 * request it can't read. Start it with: java -cp <classes> chatstub.ChatCompletionsServer [port]
 */
package chatstub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChatCompletionsServer {
    public static final Pattern FLASHCARDS = Pattern.compile("create (\\d+) flashcards.*topic = (.*)", Pattern.DOTALL);
    public static final Pattern NOTE = Pattern.compile("Create study note on (.*)", Pattern.DOTALL);
    public static final Pattern MNEMONIC = Pattern.compile("Create mnemonic on following letters (\\S*) ");
    public static final String[] WORDS = {"Always", "Bring", "Clear", "Direct", "Every", "Fine", "Good", "Helpful",
            "Ideas", "Just", "Keep", "Learning", "More", "New", "Often", "Practise", "Quietly", "Read", "Study",
            "Together", "Under", "Very", "While", "Xylophones", "Yield", "Zeal"};

    public final HttpServer server;
    public final Gson gson = new Gson();

    public ChatCompletionsServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // Reads no Authorization header, so any key or none is accepted, whereas the hosted API
        // refuses a request without a valid key.
        server.createContext("/v1/chat/completions", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The address to set as an activity's apiUrl. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/v1/chat/completions";
    }

    public void handle(HttpExchange exchange) throws IOException {
        String content = null;
        try (InputStream in = exchange.getRequestBody()) {
            if (exchange.getRequestMethod().equals("POST")) {
                JsonArray messages = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                        .getAsJsonObject().getAsJsonArray("messages");
                // Only the last message's content counts; the model and earlier messages are
                // ignored, whereas the hosted API reads the whole request.
                content = answer(messages.get(messages.size() - 1).getAsJsonObject().get("content").getAsString());
            }
        } catch (RuntimeException e) {
            content = null;
        }
        JsonObject body = new JsonObject();
        if (content == null) {
            JsonObject error = new JsonObject();
            error.addProperty("message", "cannot read this request");
            body.add("error", error);
        } else {
            JsonObject message = new JsonObject();
            message.addProperty("role", "assistant");
            message.addProperty("content", content);
            JsonObject choice = new JsonObject();
            choice.addProperty("index", 0);
            choice.add("message", message);
            choice.addProperty("finish_reason", "stop");
            JsonArray choices = new JsonArray();
            choices.add(choice);
            // The body has no id, created, model or usage fields, all of which hosted responses
            // carry.
            body.addProperty("object", "chat.completion");
            body.add("choices", choices);
        }
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(content == null ? 400 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The answer to a prompt, or null for a prompt that it can't answer. */
    public String answer(String prompt) {
        if (prompt.startsWith("Give the following answer in true or false")) {
            // Every true-or-false prompt gets "false", whatever it asks.
            return "false";
        }
        Matcher m = FLASHCARDS.matcher(prompt);
        if (m.find()) {
            String topic = m.group(2).trim();
            List<JsonObject> cards = new ArrayList<>();
            for (int i = 1; i <= Integer.parseInt(m.group(1)); i++) {
                JsonObject card = new JsonObject();
                card.addProperty("question", "What is point " + i + " about " + topic + "?");
                card.addProperty("answer", "Point " + i + " of the study of " + topic + ".");
                cards.add(card);
            }
            return "```json\n" + gson.toJson(cards) + "\n```";
        }
        m = MNEMONIC.matcher(prompt);
        if (m.find()) {
            List<String> words = new ArrayList<>();
            for (char letter : m.group(1).toCharArray()) {
                int index = Character.toUpperCase(letter) - 'A';
                words.add(index >= 0 && index < WORDS.length ? WORDS[index] : String.valueOf(letter));
            }
            return gson.toJson(words);
        }
        m = NOTE.matcher(prompt);
        if (m.find()) {
            String topic = m.group(1).trim();
            return "Study note: " + topic + "\n\n1. What " + topic + " is.\n2. The main ideas of " + topic
                    + ".\n3. How to remember " + topic.toLowerCase(Locale.ROOT) + ".";
        }
        // A prompt matching no pattern ends as a 400 in handle, whereas the hosted API answers any
        // well-formed prompt.
        return null;
    }

    public static void main(String[] args) throws IOException {
        ChatCompletionsServer server = new ChatCompletionsServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        server.start();
        System.out.println("Chat-completions stand-in at " + server.url());
    }
}
